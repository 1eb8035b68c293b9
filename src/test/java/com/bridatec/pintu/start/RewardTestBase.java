package com.bridatec.pintu.start;

import android.content.Intent;
import android.os.Looper;

import com.bridatec.base.ad.ui.RewardVideoActivity;
import com.bridatec.pintu.AppTest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the reward tests: find the screen the app started, watch the reward video it
 * asked for.
 */
public abstract class RewardTestBase extends AppTest {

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

    /**
     * Plays the reward video the app started to its reward, or closes it before; its result is
     * handed on before this returns.
     */
    protected static void watchVideo(boolean toTheEnd) throws Exception {
        open(RewardVideoActivity.class);
        if (toTheEnd) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        }
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
