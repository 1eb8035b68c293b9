/*
 * Holds the login response: identity, token, level, balance, the WeChat binding, and two
 * red-packet blocks, each nested group as its own static class. Every field is private and read
 * only through a getter; nothing in these classes assigns a value, so the fields are filled from
 * outside. Flags and numbers are all kept as Strings (is_register "1", wx_bind "0"), so callers
 * compare text rather than numbers.
 */
package com.bridatec.pintu.user.bean;

import java.util.List;

/**
 * 登录信息
 */
public class LoginInfo {
    private String userid;
    private String nickname;
    private String phone;
    private String avatar;
    private String current_level;
    private String usertoken;
    private String is_register;//1=新注册
    private String money;
    private BindWxBean bind_wx;
    private NewRedPacketBean new_red_packet;//新人红包，领取后不再下发
    private NormalRedPacketBean normal_red_packet;

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCurrent_level() {
        return current_level;
    }

    public String getUsertoken() {
        return usertoken;
    }

    public String getIs_register() {
        return is_register;
    }

    public String getMoney() {
        return money;
    }

    public BindWxBean getBind_wx() {
        return bind_wx;
    }

    public NewRedPacketBean getNew_red_packet() {
        return new_red_packet;
    }

    public NormalRedPacketBean getNormal_red_packet() {
        return normal_red_packet;
    }

    /**
     * Groups the WeChat binding flag with the app id and secret that go with it.
     */
    public static class BindWxBean {
        private String wx_bind;//0=未绑定微信
        private String appsecret;
        private String appid;

        public String getWx_bind() {
            return wx_bind;
        }

        public String getAppsecret() {
            return appsecret;
        }

        public String getAppid() {
            return appid;
        }
    }

    /**
     * The first-time red packet: an image, its reward code, and the flag for an incentive video
     * first.
     */
    public static class NewRedPacketBean {
        private String img_url;
        private String reward_code;
        private String ad_video;//1=先看激励视频

        public String getImg_url() {
            return img_url;
        }

        public String getReward_code() {
            return reward_code;
        }

        public String getAd_video() {
            return ad_video;
        }
    }

    /**
     * The recurring red-packet state. UserInfo reuses this class for its own normal_red_packet, so
     * a change here affects both responses.
     */
    public static class NormalRedPacketBean {
        /**
         * The reward codes come as a list of Strings, alongside the single pending code below.
         */
        private List<String> reward_code_list;
        private String wait_reward_code;//待领取的红包码
        private String receive_tips;
        private List<String> receive_config;
        private String red_packet_num;//已领红包数

        public List<String> getReward_code_list() {
            return reward_code_list;
        }

        public String getWait_reward_code() {
            return wait_reward_code;
        }

        public String getReceive_tips() {
            return receive_tips;
        }

        public List<String> getReceive_config() {
            return receive_config;
        }

        public String getRed_packet_num() {
            return red_packet_num;
        }
    }
}
