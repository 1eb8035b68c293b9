package com.bridatec.pintu;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.bridatec.base.manager.ServerUrls;
import com.bridatec.pintu.start.presenter.SplashPresenter;
import com.bridatec.pintu.start.ui.MainActivity;
import com.bridatec.pintu.user.session.UserSession;
import com.ledong.lib.leto.MiniGameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stand-in server runs for the whole JVM, ServerUrls and the log
 * proxy point at it, and every test is a new device whose app singletons start afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;

    @Before
    public void pointAtServer() {
        if (server == null) {
            server = StubServer.start();
        }
        ServerUrls.getInstance().setApiBaseUrl(server.baseUrl());
        setDeviceId("device-" + UUID.randomUUID());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    /**
     * The server knows users by device, so each test is a new device unless it says otherwise.
     */
    protected static void setDeviceId(String id) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    @After
    public void resetSingletons() throws Exception {
        for (String name : new String[]{"com.bridatec.pintu.user.session.UserSession",
                "com.bridatec.pintu.start.config.RedbagManager", "com.bridatec.pintu.start.config.AppConfigManager",
                "com.bridatec.base.manager.ActivityLifecycleTracker", "com.bridatec.base.ad.manager.AdConfigManager",
                "com.bridatec.base.ad.manager.AdRewardManager", "com.bridatec.base.ad.manager.KsAdManager",
                "com.bridatec.pintu.update.apk.ApkUpdater"}) {
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        Field listeners = Class.forName("com.mgc.leto.game.base.LetoEvents").getDeclaredField("lifecycleListeners");
        listeners.setAccessible(true);
        ((java.util.List<?>) listeners.get(null)).clear();
    }

    protected static void grantPermissions() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Starts the app with its permissions up to its mini game, above which the login's screens open.
     */
    protected static MiniGameActivity startToTheGame() throws Exception {
        grantPermissions();
        Robolectric.buildActivity(MainActivity.class).setup();
        return open(MiniGameActivity.class);
    }

    /**
     * Logs the device in as the splash does.
     */
    protected static void logIn() throws Exception {
        new SplashPresenter().onCreate();
        waitFor(() -> UserSession.getInstance().isLoggedIn());
    }

    /**
     * The requests this test's user sent on the path; the server is shared by all tests.
     */
    protected static List<Map<String, String>> sent(String path) {
        return server.requests(path).stream()
                .filter(r -> UserSession.getInstance().getUserId().equals(r.get("userid")))
                .collect(Collectors.toList());
    }

    /**
     * The next screen of this class the app started, or null; other screens are skipped.
     */
    protected static Intent next(Class<?> type) {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Builds and shows the next screen of that class the app started; other screens are skipped.
     */
    protected static <T extends Activity> T open(Class<T> type) throws Exception {
        Intent[] found = {null};
        waitFor(() -> (found[0] = next(type)) != null);
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    /**
     * Builds the ad screen the app started, lets its video play the given time, then closes it.
     */
    protected static Activity watch(Class<? extends Activity> screen, long millis) throws Exception {
        Activity activity = open(screen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Runs the main looper, 50 ms of its clock a step, until the condition holds, for at most ten
     * real seconds.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }
}
