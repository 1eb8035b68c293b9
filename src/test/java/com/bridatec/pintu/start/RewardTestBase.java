package com.bridatec.pintu.start;

import android.os.Looper;

import com.bridatec.base.ad.ui.RewardVideoActivity;
import com.bridatec.pintu.AppTest;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared step of the reward tests: watch the reward video the app asked for.
 */
public abstract class RewardTestBase extends AppTest {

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
