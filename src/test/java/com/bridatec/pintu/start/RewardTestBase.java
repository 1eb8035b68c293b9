package com.bridatec.pintu.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bridatec.base.ad.ui.RewardVideoActivity;
import com.bridatec.base.common.interfaces.ResultCallback;
import com.bridatec.pintu.AppTest;
import com.bridatec.pintu.start.api.LoginApi;
import com.bridatec.pintu.user.session.UserSession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the reward tests: log in, open the screen the app started, watch the reward
 * video it asked for.
 */
public abstract class RewardTestBase extends AppTest {

    /**
     * Logs the device in; the app config is not loaded.
     */
    protected static void logIn() throws Exception {
        LoginApi.login(new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
            }

            @Override
            public void onFailure(int errorCode, String msg) {
            }
        });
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
    protected static Intent next(Class<?> cls) {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (cls.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    protected static <T extends Activity> T open(Class<T> cls) {
        Intent intent = next(cls);
        assertNotNull(cls.getSimpleName() + " not started", intent);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Plays the reward video the app started to its reward, or closes it before; its result is
     * handed on before this returns.
     */
    protected static void watchVideo(boolean toTheEnd) {
        open(RewardVideoActivity.class);
        if (toTheEnd) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        }
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
