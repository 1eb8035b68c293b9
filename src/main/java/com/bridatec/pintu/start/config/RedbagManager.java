/*
 * Keeps the red-packet state of the app as a singleton: the level list, withdrawal tips and limit
 * come from AppConfigManager.applyConfig, while reward codes, a waiting reward code, an ad code
 * and a received count are set by callers. fetchRedbag and showPassRedbag pick a reward code; when
 * one is found they open RedbagDialogActivity and return the PublishSubject that getRewardSubject
 * exposes for the result, otherwise they emit a single false. Both may also start background
 * refreshes of the config or the user info.
 */
package com.bridatec.pintu.start.config;

import android.text.TextUtils;

import com.bridatec.base.common.interfaces.ResultCallback;
import com.bridatec.base.utils.LogUtils;
import com.bridatec.pintu.start.api.UserInfoApi;
import com.bridatec.pintu.start.ui.RedbagDialogActivity;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class RedbagManager {

  private static volatile RedbagManager instance = null;

  private String wait_reward_code;
  private List<String> red_packet_level;
  private List<String> rewardCodes;
  private List<String> backupRewardCodes;
  private PublishSubject<Boolean> rewardSubject;
  private String withdrawLimitTips;
  private String adCode;
  private float withdrawLimitMoney;
  private int gotHbNum;

  /**
   * The whole method is synchronized, so concurrent first calls create only one instance.
   */
  public static synchronized RedbagManager getInstance() {
    if (instance == null) {
      instance = new RedbagManager();
    }
    return instance;
  }

  public void setRed_packet_level(List<String> red_packet_level) {
    this.red_packet_level = red_packet_level;
  }

  public List<String> getRed_packet_level() {
    return red_packet_level;
  }

  public void setRewardCodes(List<String> rewardCodes) {
    this.rewardCodes = rewardCodes;
  }

  public List<String> getRewardCodes() {
    return rewardCodes;
  }

  public void setBackupRewardCodes(List<String> backupRewardCodes) {
    this.backupRewardCodes = backupRewardCodes;
  }

  /**
   * Only the waiting reward code can produce a dialog here; queued reward codes are not consumed,
   * and the waiting code is not cleared, so repeated calls show it again.
   */
  public synchronized Observable<Boolean> fetchRedbag() {

    if (rewardSubject == null) {
      rewardSubject = PublishSubject.create();
    }

    // The config fetch and the user-info load started here run asynchronously and do not affect
    // what this call returns.
    if (getRed_packet_level() == null || red_packet_level.size() == 0) {
      AppConfigManager.getInstance().fetchConfig();
    }

    if (getRewardCodes() == null || rewardCodes.size() == 0) {
      loadUserInfo();
    }

    String rewardCode = null;
    if (!TextUtils.isEmpty(wait_reward_code)) {
      rewardCode = wait_reward_code;

    }

    if (!TextUtils.isEmpty(rewardCode)) {
      return showRedbagDialog(rewardCode);
    }

    return Observable.create(new Observable.OnSubscribe<Boolean>() {
      @Override
      public void call(Subscriber<? super Boolean> subscriber) {
        subscriber.onNext(false);
        subscriber.onCompleted();
      }
    });
  }


  /**
   * The waiting code takes priority; otherwise the first queued code is used and removed. For
   * example, with codes [A, B] and no waiting code, the first call shows A and leaves [B], the
   * second shows B, and the third finds nothing, starts a user-info load and emits false.
   */
  public synchronized Observable<Boolean> showPassRedbag(String reason) {
    LogUtils.i("mumu", "showPassRedbag red_packet_level:" + red_packet_level);
    LogUtils.i("mumu", "showPassRedbag red_packet_code:" + rewardCodes);

    String rewardCode = null;

    LogUtils.i("mumu", "wait_reward_code : " + wait_reward_code	);
    if (!TextUtils.isEmpty(wait_reward_code)) {
      rewardCode = wait_reward_code;
    } else if (getRewardCodes() != null && rewardCodes.size() > 0) {
      LogUtils.i("mumu", "showPassRedbag red_packet_level:" + red_packet_level
          + " red_packet_code : " + rewardCodes.toString());

      rewardCode = rewardCodes.get(0);
      // The queue is the same list given to setRewardCodes, so that list must support remove, and
      // the removal is visible to anyone else holding it.
      rewardCodes.remove(0);
    }

    LogUtils.i("mumu", "showPassRedbag " + " rewardCode : " + rewardCode);

    if (!TextUtils.isEmpty(rewardCode)) {
      return showRedbagDialog(rewardCode);
    }

    loadUserInfoIfNeeded();

    return Observable.create(new Observable.OnSubscribe<Boolean>() {
      @Override
      public void call(Subscriber<? super Boolean> subscriber) {
        subscriber.onNext(false);
        subscriber.onCompleted();
      }
    });
  }

  /**
   * The dialog is opened lazily: it opens only when the returned Observable is subscribed, and it
   * opens again on each new subscription.
   */
  private synchronized Observable<Boolean> showRedbagDialog(final String rewardCode) {

    return Observable.just("")
        .flatMap(new Func1<String, Observable<Boolean>>() {
          @Override
          public Observable<Boolean> call(String reason) {

            return showDialogAndGetSubject(reason);
          }

          public PublishSubject<Boolean> showDialogAndGetSubject(String reason) {
            // Each dialog reports its result through a fresh subject
            rewardSubject = PublishSubject.create();

            LogUtils.i("mumu", "hasGotHbNum : " + gotHbNum +
                " adVideo : " + 1 + " rewardCode : " + rewardCode);
            // The dialog type is always "1" on this path.
            String type = "1";
            RedbagDialogActivity
                .showRedbagDialog(rewardCode, type);

            return rewardSubject;
          }
        });
  }

  public void loadUserInfoIfNeeded() {
    // A user-info load starts only when the queue is null or empty.
    if (getRewardCodes() == null || rewardCodes.size() == 0) {
      loadUserInfo();
    }
  }


  /**
   * The subject is created lazily, so callers get a non-null subject even before any dialog has
   * opened.
   */
  public PublishSubject<Boolean> getRewardSubject() {
    if (rewardSubject == null) {
      rewardSubject = PublishSubject.create();
    }
    return rewardSubject;
  }

  public String getWithdrawLimitTips() {
    return withdrawLimitTips;
  }

  public void setWithdrawLimitTips(String withdrawLimitTips) {
    this.withdrawLimitTips = withdrawLimitTips;
  }

  public float getWithdrawLimitMoney() {
    return withdrawLimitMoney;
  }

  /**
   * A null or empty string leaves the previous limit as it is, and so does an unparseable one
   * (after printing the stack trace); for example "12.5" stores 12.5f.
   */
  public void setWithdrawLimitMoney(String withdrawLimitMoney) {
    if (!TextUtils.isEmpty(withdrawLimitMoney)) {
      try {
        this.withdrawLimitMoney = Float.parseFloat(withdrawLimitMoney);
      } catch (NumberFormatException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * The callback is empty but non-null, which is what makes UserInfoApi still push the result into
   * UserSession.
   */
  private void loadUserInfo() {
    UserInfoApi.fetchUserInfo(new ResultCallback() {
      @Override
      public void onFailure(int errorCode, String msg) {
      }

      @Override
      public void onSuccess(Object object) {
      }
    });
  }

  public void setWait_reward_code(String wait_reward_code) {
    this.wait_reward_code = wait_reward_code;
  }

  public String getAdCode() {
    return adCode;
  }

  public void setAdCode(String adCode) {
    this.adCode = adCode;
  }

  /**
   * The count is only read in the dialog log line here.
   */
  public void incrementGotHbNum() {
    gotHbNum++;
  }

  /**
   * It is parsed the same way as the withdrawal limit: a null, empty or non-numeric string keeps
   * the current count, and "3" sets it to 3.
   */
  public void setGotHbNum(String gotHbNum) {
    if (!TextUtils.isEmpty(gotHbNum)) {
      try {
        this.gotHbNum = Integer.parseInt(gotHbNum);
      } catch (NumberFormatException e) {
        e.printStackTrace();
      }
    }
  }
}
