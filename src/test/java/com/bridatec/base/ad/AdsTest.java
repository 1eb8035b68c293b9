/*
 * Robolectric tests for the ad managers, using the AppTest helpers watch, next and waitFor. Most
 * tests subscribe a manager's result into results, drive the main looper or watch the ad activity
 * it started, then check what was emitted: "1" for a reward and "" for an early close. One test
 * checks which activity the back ad opens for each config value, and the last checks that the
 * splash ad fills its container and shows.
 */
package com.bridatec.base.ad;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.bridatec.base.R;
import com.bridatec.base.ad.manager.AdConfigManager;
import com.bridatec.base.ad.manager.AdRewardManager;
import com.bridatec.base.ad.manager.InsertAdManager;
import com.bridatec.base.ad.manager.RewardVideoManager;
import com.bridatec.base.ad.ui.InsertAdActivity;
import com.bridatec.base.ad.ui.RewardVideoActivity;
import com.bridatec.pintu.AppTest;
import com.bridatec.pintu.start.bean.AppConfigBean;
import com.bridatec.pintu.start.config.AppConfigManager;
import com.bridatec.pintu.start.ui.MainActivity;
import com.bridatec.pintu.start.ui.SplashFragment;
import com.google.gson.Gson;
import com.kwad.sdk.api.KsSplashScreenAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 15: reward video, insert ad, back ad and the splash ads, on the KS and TT stand-ins.
 */
public class AdsTest extends AppTest {
    /**
     * JUnit creates a new instance for each test method, so this list starts empty every time.
     */
    private final List<String> results = new ArrayList<>();

    /**
     * Shows the back ad under the back_ad given (null: the server's); gives the screen it opened.
     */
    private static String showBackAd(String backAd) {
        // null keeps the config already fetched; any other value replaces it with a minimal config
        // holding only back_ad.
        if (backAd != null) {
            AdConfigManager.getInstance().applyConfig(new Gson().fromJson(
                    "{ad_strategy_config:{back_ad:'" + backAd + "'}}", AppConfigBean.class));
        }
        AdConfigManager.getInstance().showBackAd();
        // getNextStartedActivity consumes the intent it returns, so each call sees only what this
        // showBackAd started; null means nothing was opened.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void rewardVideoWatchedToItsEndRewards() throws Exception {
        RewardVideoManager.getInstance().showRewardVideo("1", "5", "桌面", "1", "1", "0").subscribe(results::add);
        // Only the second argument and the watch time differ from the next test ("5" with 5000
        // against "4" with 4000), and the outcome flips from "1" to "".
        assertTrue(watch(RewardVideoActivity.class, 5000).isFinishing());
        assertEquals(Collections.singletonList("1"), results);
    }

    @Test
    public void rewardVideoClosedBeforeItsRewardGivesEmpty() throws Exception {
        RewardVideoManager.getInstance().showRewardVideo("1", "4", "桌面", "1", "1", "0").subscribe(results::add);
        watch(RewardVideoActivity.class, 4000);
        // Exactly one empty string, not an empty list: closing early still emits a value.
        assertEquals(Collections.singletonList(""), results);
    }

    @Test
    public void insertAdWaitsTheConfiguredDelayThenPlays() throws Exception {
        AdRewardManager.getInstance().setDelaySecond(3);
        InsertAdManager.getInstance().showInsertAd("1", "2", "1").subscribe(results::add);
        // After 2900 ms of the 3-second delay nothing has started; the next 100 ms reaches 3000 ms
        // and the insert ad opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(next(InsertAdActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(watch(InsertAdActivity.class, 5000).isFinishing());
        assertEquals(Collections.singletonList("1"), results);
    }

    @Test
    public void backAdShowsWhatTheConfigNames() throws Exception {
        AppConfigManager.getInstance().fetchConfig();
        // Blocks until the fetched config has set the back ad to "1", so showBackAd(null) tests
        // the server value.
        waitFor(() -> "1".equals(AdConfigManager.getInstance().getBackAd()));
        // Back ad "1" opens InsertAdActivity, "2" opens RewardVideoActivity, and "4" opens
        // nothing.
        assertEquals(InsertAdActivity.class.getName(), showBackAd(null));
        assertEquals(RewardVideoActivity.class.getName(), showBackAd("2"));
        assertNull(showBackAd("4"));
    }

    @Test
    public void splashAdsShowOnTheirStandIns() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup ads = main.findViewById(R.id.ads_Ly);
        assertEquals(1, ads.getChildCount());
        assertEquals(ads.getHeight(), ads.getChildAt(0).getHeight()); // the splash fills its container
        SplashFragment splash = (SplashFragment) main.getSupportFragmentManager().findFragmentById(R.id.fm_splash);
        splash.loadKsSplashAd(1);
        // Idling the main looper runs the posted load work before the child fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.getChildFragmentManager().findFragmentById(R.id.splash_ad_container) instanceof KsSplashScreenAd.SplashFragment);
        // isShown also needs every parent visible, so this checks the whole chain up to the
        // window.
        assertTrue(main.findViewById(R.id.splash_ad_container).isShown());
    }
}
