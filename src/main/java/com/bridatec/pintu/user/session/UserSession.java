/*
 * Keeps the signed-in user's id, token and profile fields in memory and mirrors most of them to
 * PrefsHelper so they survive restarts. The lazily built singleton loads persisted values once, in
 * its constructor. Setters for id, nickname, phone, avatar, token, bind_wx and game level write
 * through to prefs. money, is_register and the new-red-packet data live only in memory.
 * updateFromLogin and updateFromUser copy server responses into these fields and push red-packet
 * settings into RedbagManager.
 */
package com.bridatec.pintu.user.session;

import android.text.TextUtils;

import com.kk.securityhttp.core.HttpConfig;
import com.bridatec.base.utils.AppUtils;
import com.bridatec.base.utils.LogUtils;
import com.bridatec.base.utils.PrefsHelper;
import com.bridatec.pintu.LsApplication;
import com.bridatec.pintu.start.config.RedbagManager;
import com.bridatec.pintu.user.bean.LoginInfo;
import com.bridatec.pintu.user.bean.UserInfo;

/**
 * 用户会话类
 *
 */
public class UserSession {
    public static final String TAG = UserSession.class.getSimpleName();

    private String mUserId = "";
    private String nickname = "";
    private String phone = "";
    private String avatar = "";
    private String loginToken = "";
    private String gameLevel = "";
    private String bindWx = "";
    private String is_register;
    private LoginInfo.NewRedPacketBean newRedPacket;
    private String money;
    private String oaid;
    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a partly constructed session.
     */
    private static volatile UserSession instance;

    private UserSession() {
        // A RuntimeException while reading prefs is printed and swallowed. Fields read before the
        // failure keep their loaded values, and the rest keep their initial values.
        try {
            loadFromPrefs();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public static UserSession getInstance() {
        // The outer check avoids taking the lock once the instance exists. The inner check stops
        // two threads that both passed the outer check from each creating a session.
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }

        return instance;
    }

    /**
     * 更新用户登录信息
     */
    public void updateFromLogin(LoginInfo loginInfo) {
        // Id, nickname, phone, avatar and level are overwritten unconditionally, even with null
        // values from the response.
        setUserId(loginInfo.getUserid());
        setNickname(loginInfo.getNickname());
        setPhone(loginInfo.getPhone());
        setAvatar(loginInfo.getAvatar());
        setGameLevel(loginInfo.getCurrent_level());
        // The token is replaced only when the response carries a non-empty one, so a login reply
        // without a token keeps the stored token.
        if (!TextUtils.isEmpty(loginInfo.getUsertoken())) {
            setLoginToken(loginInfo.getUsertoken());
        }
        if (loginInfo.getBind_wx() != null) {
            setBindWx(loginInfo.getBind_wx().getWx_bind());
            // The app id and secret are persisted only when wx_bind equals "0". Any other value
            // leaves the previously stored keys unchanged.
            if ("0".equals(loginInfo.getBind_wx().getWx_bind())) {
                PrefsHelper.getInstance().putString("bind_wx_appsecret", loginInfo.getBind_wx().getAppsecret());
                PrefsHelper.getInstance().putString("bind_wx_appid", loginInfo.getBind_wx().getAppid());
            }
        }
        // The registration timestamp is rewritten with the current time on every login whose
        // is_register is "1".
        if ("1".equals(loginInfo.getIs_register())) {
            PrefsHelper.getInstance().putLong("wz_regist_time", System.currentTimeMillis());
        }
        is_register = loginInfo.getIs_register();
        newRedPacket = loginInfo.getNew_red_packet();
        setMoney(loginInfo.getMoney());
        // Red-packet settings are forwarded only when the block is present; otherwise
        // RedbagManager keeps its previous values.
        if (loginInfo.getNormal_red_packet() != null) {
            RedbagManager.getInstance().setRewardCodes(loginInfo.getNormal_red_packet().getReward_code_list());
            RedbagManager.getInstance().setWait_reward_code(loginInfo.getNormal_red_packet().getWait_reward_code());
            RedbagManager.getInstance().setAdCode(loginInfo.getNormal_red_packet().getReceive_tips());
            RedbagManager.getInstance().setBackupRewardCodes(loginInfo.getNormal_red_packet().getReceive_config());
            RedbagManager.getInstance().setGotHbNum(loginInfo.getNormal_red_packet().getRed_packet_num());
        }
    }

    /**
     * 更新用户信息
     */
    public void updateFromUser(UserInfo userInfo) {
        setMoney(userInfo.getMoney());
        setGameLevel(userInfo.getCurrent_level());
        if (userInfo.getNormal_red_packet() != null) {
            RedbagManager.getInstance().setRewardCodes(userInfo.getNormal_red_packet().getReward_code_list());
            RedbagManager.getInstance().setWait_reward_code(userInfo.getNormal_red_packet().getWait_reward_code());
            RedbagManager.getInstance().setAdCode(userInfo.getNormal_red_packet().getReceive_tips());
            RedbagManager.getInstance().setBackupRewardCodes(userInfo.getNormal_red_packet().getReceive_config());
            RedbagManager.getInstance().setGotHbNum(userInfo.getNormal_red_packet().getRed_packet_num());
        }
        // Unlike the red-packet block, the withdraw limits are pushed unconditionally, including
        // null values.
        RedbagManager.getInstance().setWithdrawLimitTips(userInfo.getWithdraw_limit_tips());
        RedbagManager.getInstance().setWithdrawLimitMoney(userInfo.getWithdraw_limit_money());
    }

    private void loadFromPrefs() {
        // Only nickname and avatar are null-checked and keep their "" default. The other fields
        // take whatever getString returns.
        mUserId = PrefsHelper.getInstance().getString("user_id");
        loginToken = PrefsHelper.getInstance().getString("login_token");
        if (PrefsHelper.getInstance().getString("nickname") != null) {
            nickname = PrefsHelper.getInstance().getString("nickname");
        }
        if (PrefsHelper.getInstance().getString("avatar") != null) {
            avatar = PrefsHelper.getInstance().getString("avatar");
        }
        phone = PrefsHelper.getInstance().getString("phone_num");
        bindWx = PrefsHelper.getInstance().getString("bind_wx");
        gameLevel = PrefsHelper.getInstance().getString("game_level");
    }

    /**
     * Resets the persisted fields and their prefs keys, plus bind_alipay and is_done_checkin,
     * which have no field here. money, is_register, newRedPacket and oaid are left as they are.
     */
    public void clear() {
        mUserId = "";
        nickname = "";
        avatar = "";
        loginToken = "";
        phone = "";
        bindWx = "";
        gameLevel = "";

        PrefsHelper.getInstance().putString("user_id", "");
        PrefsHelper.getInstance().putString("nickname", "");
        PrefsHelper.getInstance().putString("avatar", "");
        PrefsHelper.getInstance().putString("login_token", "");
        PrefsHelper.getInstance().putString("phone_num", "");
        PrefsHelper.getInstance().putString("bind_alipay", "");
        PrefsHelper.getInstance().putString("bind_wx", "");
        PrefsHelper.getInstance().putString("game_level", "");
        PrefsHelper.getInstance().putString("is_done_checkin", "");
    }

    public void setOaid(String oaID){
        oaid = oaID;
        PrefsHelper.getInstance().putString("oaid", oaid);
    }

    public String getOaid(){
        // Falls back to prefs when the in-memory value is empty. If both are empty it returns "0"
        // rather than empty, which is why getImei treats "0" as missing.
        if (TextUtils.isEmpty(oaid)){
            oaid = PrefsHelper.getInstance().getString("oaid");
        }

        if (TextUtils.isEmpty(oaid)){
            return "0";
        }
        return oaid;
    }


    public String getUserId() {
        // getUserId and getLoginToken reload from prefs when their field is empty. The other
        // getters return the field only.
        if (TextUtils.isEmpty(mUserId)) {
            mUserId = PrefsHelper.getInstance().getString("user_id");
        }
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
        PrefsHelper.getInstance().putString("user_id", userId);
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
        PrefsHelper.getInstance().putString("nickname", nickname);
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
        PrefsHelper.getInstance().putString("phone_num", this.phone);
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
        PrefsHelper.getInstance().putString("avatar", avatar);
    }

    public String getLoginToken() {
        if (TextUtils.isEmpty(loginToken)) {
            loginToken = PrefsHelper.getInstance().getString("login_token");
        }
        return loginToken;
    }


    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
        PrefsHelper.getInstance().putString("login_token", loginToken);
    }

    public void setBindWx(String bindWx) {
        this.bindWx = bindWx;
        PrefsHelper.getInstance().putString("bind_wx", bindWx);
    }

    public LoginInfo.NewRedPacketBean getNewRedPacket() {
        return newRedPacket;
    }

    public void setNewRedPacket(LoginInfo.NewRedPacketBean newRedPacket) {
        this.newRedPacket = newRedPacket;
    }

    public String getIs_register() {
        return is_register;
    }

    public void setIs_register(String is_register) {
        this.is_register = is_register;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getGameLevel() {
        return gameLevel;
    }

    public void setGameLevel(String gameLevel) {
        this.gameLevel = gameLevel;

        PrefsHelper.getInstance().putString("game_level", gameLevel);
    }

    public boolean isLoggedIn() {
        // Reads the fields directly rather than through the reloading getters. Both id and token
        // must be non-empty.
        return !TextUtils.isEmpty(mUserId) && !TextUtils.isEmpty(loginToken);
    }

    /**
     * Tries three device ids in order, treating both empty and "0" as missing. Example: AppUtils
     * returns "0" and no oaid is stored, so getOaid returns "0" and the HttpConfig id is used.
     */
    public String getImei(){
        String deviceID = AppUtils.getDeviceId(LsApplication.getInstance().getApplicationContext());
        LogUtils.d(TAG, "getImei-->deviceID:" + deviceID);
        if (TextUtils.isEmpty(deviceID) || deviceID.equals("0")){
            deviceID = getOaid();
        }
        if (TextUtils.isEmpty(deviceID) || deviceID.equals("0")){
            deviceID = HttpConfig.getInstance().getDeviceId(LsApplication.getInstance().getApplicationContext());
        }

        return deviceID;
    }
}
