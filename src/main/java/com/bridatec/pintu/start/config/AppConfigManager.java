/*
 * Holds the app configuration as a process-wide singleton. fetchConfig requests it on the io
 * scheduler; a reply with code 1 and data is passed to applyConfig, which stores it, hands ad
 * settings to AdConfigManager and red-packet settings to RedbagManager, and persists it under
 * "lspintu_configbean". getAppConfig returns the in-memory copy, falling back to the persisted one
 * after a restart. checkApkUpdate is a separate path that asks for update info and hands it to
 * ApkUpdater.
 */
package com.bridatec.pintu.start.config;

import com.kk.securityhttp.a.c;
import com.bridatec.base.ad.manager.AdConfigManager;
import com.bridatec.base.common.interfaces.ResultCallback;
import com.bridatec.base.utils.AppInfoUtils;
import com.bridatec.pintu.LsApplication;
import com.bridatec.pintu.start.api.AppConfigApi;
import com.bridatec.pintu.start.bean.AppConfigBean;
import com.bridatec.pintu.update.apk.ApkUpdater;
import com.bridatec.pintu.update.bean.UpdataApkInfo;
import com.bridatec.pintu.update.model.UpdateInfoApi;
import com.bridatec.pintu.user.session.UserSession;

import rx.Subscriber;

public class AppConfigManager {

  /**
   * The field is volatile so the double-checked locking in getInstance sees a fully constructed
   * instance; the second null check stops two threads that both passed the first check from
   * creating two managers.
   */
  private static volatile AppConfigManager instance = null;
  private String service_identity;
  private AppConfigManager() {
  }

  public static AppConfigManager getInstance() {
    if (instance == null) {
      synchronized (AppConfigManager.class) {
        if (instance == null) {
          instance = new AppConfigManager();
        }
      }
    }

    return instance;
  }

  private boolean configLoaded;
  private boolean configRequesting;
  private AppConfigBean appConfig;
  private int mCode = 0;

  /**
   * The config must be non-null because its fields are read directly; every call overwrites the
   * previous config in memory, in the downstream managers and in storage.
   */
  public void applyConfig(AppConfigBean config) {
    appConfig = config;
    configLoaded = true;
    service_identity = appConfig.getService_identity();
    AdConfigManager.getInstance().applyConfig(config);
    RedbagManager.getInstance().setRed_packet_level(config.getRed_packet_level());
    RedbagManager.getInstance().setWithdrawLimitTips(config.getWithdraw_limit_tips());
    RedbagManager.getInstance().setWithdrawLimitMoney(config.getWithdraw_limit_money());
    AppInfoUtils.get(LsApplication.getInstance().getApplicationContext())
        .put("lspintu_configbean", config);
  }

  public AppConfigBean getAppConfig() {
    // The persisted copy is read only when nothing is in memory, and it is cached, so later calls
    // skip storage; a null result means no config has ever been applied or stored.
    if (appConfig == null) {
      appConfig = (AppConfigBean) AppInfoUtils
          .get(LsApplication.getInstance().getApplicationContext())
          .getObject("lspintu_configbean");
    }
    return appConfig;
  }

  public void fetchConfig() {

    // The flag is set before subscribing and cleared on a reply or an error, so it stays true for
    // the whole time the request is in flight.
    configRequesting = true;

    AppConfigApi.fetchAppConfig()
        .subscribeOn(rx.schedulers.Schedulers.io())
        .subscribe(
            new Subscriber<c<AppConfigBean>>() {
              @Override
              public void onNext(c<AppConfigBean> config) {
                handleResponse(config);
              }

              @Override
              public void onError(Throwable e) {
                configRequesting = false;
              }

              @Override
              public void onCompleted() {
              }

              private void handleResponse(c<AppConfigBean> config) {
                // The flag is cleared first, so every reply, including an unusable one, ends the
                // in-flight state.
                configRequesting = false;
                if (config != null) {
                  setErrorCode(config.getCode());
                  // Only code 1 with non-null data applies the config; code 1 with null data just
                  // records the code.
                  if (1 == config.getCode()) {
                    AppConfigBean appInfo = config.getData();
                    if (appInfo != null) {
                      applyConfig(appInfo);
                    }

                  } else if (1010 == config.getCode()) {
                    // A reply code of 1010 terminates the whole process at once.
                    System.exit(0);
                  }
                } else {
                  // A null reply records 0, the same value mCode starts with.
                  setErrorCode(0);
                }
              }
            });
  }

  private void setErrorCode(int code) {
    mCode = code;
  }

  public void checkApkUpdate() {
    // Update checks are skipped entirely for logged-out users.
    if (!UserSession.getInstance().isLoggedIn()) {
      return;
    }
    // Stored update info is removed before the new request, so a failed request leaves no stale
    // record behind.
    AppInfoUtils.get(LsApplication.getInstance()).remove("updata_apk_info");

    UpdateInfoApi.fetchUpdateInfo(0, new ResultCallback() {
      @Override
      public void onSuccess(Object object) {
        // The result reaches ApkUpdater only when it is an UpdataApkInfo; failures are ignored.
        if (object != null && object instanceof UpdataApkInfo) {
          UpdataApkInfo info = (UpdataApkInfo) object;
          ApkUpdater.getInstance().checkUpdate(info, false);
        }
      }

      @Override
      public void onFailure(int errorCode, String msg) {
      }
    });
  }

  public String getService_identity() {
    return service_identity;
  }

  public void release() {

  }
}
