/*
 * Shows the start screen: when the view is created it registers for bus events, asks for
 * phone-state and coarse-location permissions and loads a splash ad into the ads container. The
 * splash is dismissed through MainActivity.dismissSplash only when checkSplashFinish sees both
 * adFinished and initDone. adFinished is set by the ad callbacks or by a resume after leaving the
 * screen. initDone is set once the permission result has led to HTTP, config and presenter setup.
 * The presenter reports login through navToHome or navToLogin. openHome runs its update check and
 * newbie reward only after both the login and onGameShown have happened, in either order.
 */
package com.bridatec.pintu.start.ui;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.kk.securityhttp.net.a.a;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.bridatec.base.R;
import com.bridatec.base.ad.listener.FullAdListener;
import com.bridatec.base.ad.manager.AdManager;
import com.bridatec.base.base.BaseFragment;
import com.bridatec.base.common.net.AppConstants;
import com.bridatec.base.manager.AppManager;
import com.bridatec.base.manager.AdStatistics;
import com.bridatec.base.manager.OaidProvider;
import com.bridatec.base.permissions.PermissionHelper;
import com.bridatec.base.utils.LogUtils;
import com.bridatec.base.utils.Logger;
import com.bridatec.base.utils.AppUtils;
import com.bridatec.pintu.LsApplication;
import com.bridatec.pintu.start.config.AppConfigManager;
import com.bridatec.pintu.start.contract.splash.StartView;
import com.bridatec.pintu.start.presenter.SplashPresenter;
import com.bridatec.pintu.user.bean.LoginInfo;
import com.bridatec.pintu.user.session.UserSession;
import com.umeng.analytics.MobclickAgent;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import rx.functions.Action1;

public class SplashFragment extends BaseFragment implements StartView {
    private RelativeLayout adContainer;

    /**
     * Set by an ad click and also by onStop, so onResume treats any return after the fragment was
     * stopped as the end of the ad.
     */
    private boolean adClicked = false;
    private boolean adFinished = false;
    private boolean adFailed;
    /**
     * Becomes true at the end of initAfterPermission; it is the second half of the dismiss
     * condition in checkSplashFinish.
     */
    private boolean initDone = false;
    /**
     * loggedIn and gameShown are the two conditions openHome waits for; neither is reset, so once
     * both are true every later navToHome or onGameShown call runs openHome again.
     */
    private boolean loggedIn;
    private boolean gameShown;

    /**
     * Taken from getActivity in onActivityCreated; the callbacks check it for null before
     * finishing or dismissing through it.
     */
    private MainActivity mainActivity;

    /**
     * Created only in initAfterPermission, so it stays null if the permission flow never reaches
     * that point, which is why onDestroy checks it.
     */
    private SplashPresenter splashPresenter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration lets gameHomeLoaded receive the "game_home_loaded" event; it is undone in
        // onRelease and onDestroy.
        EventBus.getDefault().register(this);

        adContainer = (RelativeLayout) findViewById(R.id.ads_Ly);
        // The permission request and the ad load start together and neither waits for the other;
        // checkSplashFinish joins their two outcomes.
        requestPermissions();
        loadSplashAd();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // here.
        mainActivity = (MainActivity) getActivity();
        AppManager.getInstance().clearCookies();
    }



    private void loadSplashAd() {
        // The fixed id is handed to showSplashAd as the ad slot and is also reported with each ad
        // show.
        String adId = "887422257";
        showSplashAd(adId);
    }





    @Override
    public void onRelease() {

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user has come back after a click or a stop, so the ad is counted as finished and the
        // splash can close once init is also done.
        if (adClicked) {
            adFinished = true;
            checkSplashFinish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen is treated like an ad click, so the next onResume sets adFinished.
        adClicked = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (splashPresenter != null) splashPresenter.detachView();
    }


    // ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Permission。6.0动态权限申请
    // ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private void requestPermissions() {
        // Result 1 leads to the SIM check and the OAID lookup; result 2 and any other value go
        // straight to initAfterPermission, so setup runs whatever the user chose.
        PermissionHelper.with(getContext())
                .request(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION})
                .compose(PermissionHelper.with(getContext()).resultTransformer())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer t) {
                        if (t == 1) {
                            String simState = AppUtils.getSimState(LsApplication.getInstance().getApplicationContext());
                            // Below Android 9 a SIM state of "0" shows the insert-SIM message and
                            // finishes the activity after 1000 ms; the early return skips
                            // initAfterPermission, so initDone stays false and the splash is never
                            // dismissed from here.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P && TextUtils.equals(simState, "0")) {
                                Logger.showMessage("请插入SIM卡后再登录");
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mainActivity != null) mainActivity.finish();
                                    }
                                }, 1000);

                                return;
                            }

                            OaidProvider oaidProvider = new OaidProvider();
                            // Both the OAID result and a failure continue with
                            // initAfterPermission; only a non-empty OAID is stored in the session.
                            oaidProvider.requestOaid(getContext(), new OaidProvider.OaidListener() {
                                @Override
                                public void onOaid(String oaid) {
                                    LogUtils.d("SplashFragment", "onDeviceId-->oaid:" + oaid);
                                    if (!TextUtils.isEmpty(oaid)) {
                                        UserSession.getInstance().setOaid(oaid);
                                    }
                                    initAfterPermission();
                                }

                                @Override
                                public void onFailure() {
                                    initAfterPermission();
                                }
                            });
                        } else if (t == 2) {
                            initAfterPermission();
                        } else {
                            initAfterPermission();
                        }
                    }
                });
    }

    private void initAfterPermission() {
        a.d(AppConstants.getHttpConfig());
        AppManager.getInstance().initSecurityHttp();
        AppConfigManager.getInstance().fetchConfig();
        splashPresenter = new SplashPresenter();
        // attachView comes before onCreate so the presenter already has this view when it starts.
        splashPresenter.attachView(this);
        splashPresenter.onCreate();
        onAdsReady();
        // initDone is set last; checkSplashFinish then dismisses at once if the ad has already
        // ended, otherwise a later ad callback does it.
        initDone = true;
        checkSplashFinish();
    }

    /**
     * Logged in: what the login opens waits until the mini game shows, so it opens above the game.
     */
    @Override
    public void navToHome() {
        loggedIn = true;
        openHome();
    }

    /**
     * The mini game shows: what the login opens goes above it, once the user is logged in.
     */
    public void onGameShown() {
        gameShown = true;
        openHome();
    }

    /**
     * Checks for an update, and opens the newbie reward when the login brought one.
     */
    private void openHome() {
        // Returns until both navToHome and onGameShown have run; for example, game shown first
        // leaves loggedIn false and returns, and the later navToHome then passes.
        if (!loggedIn || !gameShown) {
            return;
        }
        AppConfigManager.getInstance().checkApkUpdate();
        LoginInfo.NewRedPacketBean packet = UserSession.getInstance().getNewRedPacket();
        // No reward dialog opens when the session holds no new red packet.
        if (packet != null) {
            NewbiesRewardActivity.showNewbiesRewardDialog(packet.getImg_url(), packet.getReward_code(), packet.getAd_video());
        }
    }

    /**
     * There is no login screen: the user is told and the splash goes on.
     */
    @Override
    public void navToLogin() {
        Logger.showMessage("登录失败，请稍后重试");
    }

    private void onAdsReady() {

    }

    private void checkSplashFinish() {
        // Both flags must be true. For example, an ad skipped before permission init leaves
        // initDone false, so nothing happens until initAfterPermission calls here again.
        if (adFinished && initDone) {
            LogUtils.i("mumu", "splashAdsFinish :" + adFinished + " splashAdsFinish : " + adFinished);
            if (mainActivity != null) mainActivity.dismissSplash();
        }
    }

    @Subscriber(tag = "game_home_loaded")
    private void gameHomeLoaded(boolean loaded) {
        checkSplashFinish();
    }

    private void showSplashAd(String adId) {
        AdManager.getInstance().loadSplash(adId, adContainer, new FullAdListener() {
            @Override
            public void onAdShow() {
                // Each ad show is reported with the ad id; the other arguments are fixed.
                AdStatistics.getInstance().logAd("1", "6", adId, "7");
            }

            @Override
            public void onAdClicked() {
                // Only records the click; the ad is ended by onResume when the user comes back.
                adClicked = true;
            }

            @Override
            public void onAdSkip() {
                adFinished = true;
                // Skip and time-over clear the container before the finish check, while an error
                // only sets the flags.
                adContainer.removeAllViews();
                checkSplashFinish();
            }

            @Override
            public void onAdTimeOver() {
                adFinished = true;
                adContainer.removeAllViews();
                checkSplashFinish();
            }

            @Override
            public boolean isPageHidden() {
                // The ad manager is told the page is hidden whenever the fragment is not visible
                // to the user.
                return !getUserVisibleHint();
            }

            @Override
            public void onAdError(int code, String adResult) {
                adFailed = true;
                adFinished = true;
                checkSplashFinish();
            }

        });
    }

    /**
     * Loads a KsAdSDK splash ad for posId into splash_ad_container as a child fragment. Each
     * ending path here (load error, show error, show end, skip) sets adFinished and runs
     * checkSplashFinish, as showSplashAd's callbacks do.
     */
    public void loadKsSplashAd(long posId) {
        FrameLayout adLayout = (FrameLayout) findViewById(R.id.splash_ad_container);
        KsScene scene = new KsScene.Builder(posId).build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int i, String s) {
                // A failed load hides the ad layout and counts the ad as finished.
                adLayout.setVisibility(View.GONE);
                LogUtils.i("ksAD", posId + " 开屏广告请求失败" + i + s);
                adFinished = true;
                checkSplashFinish();
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd) {
                adLayout.setVisibility(View.VISIBLE);
                LogUtils.i("ksAD", posId + " 开始数据返回成功");
                Fragment mFragment = splashScreenAd.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        LogUtils.i("ksAD", "开屏广告点击");
                        adClicked = true;
                    }

                    @Override
                    public void onAdShowError(int i, String s) {
                        LogUtils.i("ksAD", posId + " 开屏广告显示错误 " + i + " extra " + s);
                        adFinished = true;
                        checkSplashFinish();
                    }

                    @Override
                    public void onAdShowStart() {
                        LogUtils.i("ksAD", "开屏广告显示开始");
                    }

                    @Override
                    public void onAdShowEnd() {
                        LogUtils.i("ksAD", "开屏广告显示结束");
                        adFinished = true;
                        checkSplashFinish();
                    }

                    @Override
                    public void onSkippedAd() {
                        LogUtils.i("ksAD", "用户跳过开屏广告");
                        adFinished = true;
                        checkSplashFinish();
                    }
                });
                // The ad fragment is built first but not added when the activity is null or
                // finishing.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                FragmentManager manager = getChildFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                // commitAllowingStateLoss lets the commit go through even after state was saved,
                // where commit would throw IllegalStateException.
                transaction.replace(R.id.splash_ad_container, mFragment).commitAllowingStateLoss();
            }
        });
    }

}
