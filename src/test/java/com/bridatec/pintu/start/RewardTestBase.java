package com.bridatec.pintu.start;

import com.bridatec.base.ad.ui.RewardVideoActivity;
import com.bridatec.pintu.AppTest;

/**
 * Shared step of the reward tests: watch the reward video the app asked for.
 */
public abstract class RewardTestBase extends AppTest {

    /**
     * Plays the reward video the app started to its reward, or closes it before; its result is
     * handed on before this returns.
     */
    protected static void watchVideo(boolean toTheEnd) throws Exception {
        watch(RewardVideoActivity.class, toTheEnd ? 5000 : 0);
    }
}
