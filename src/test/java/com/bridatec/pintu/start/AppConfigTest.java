/*
 * Fetches the app config from the server and checks that its values land in RedbagManager,
 * AdConfigManager and AppConfigManager. It then clears the singletons and checks that a fresh
 * AppConfigManager still returns the service address, which at that point can only come from a
 * stored copy.
 */
package com.bridatec.pintu.start;

import com.bridatec.base.ad.manager.AdConfigManager;
import com.bridatec.pintu.AppTest;
import com.bridatec.pintu.start.config.AppConfigManager;
import com.bridatec.pintu.start.config.RedbagManager;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * Job 3: AppConfigManager.fetchConfig -> applyConfig -> AdConfigManager, RedbagManager and the
 * stored copy that getAppConfig reads after a restart.
 */
public class AppConfigTest extends AppTest {

    @Test
    public void configIsAppliedAndReadBackAfterARestart() throws Exception {
        AppConfigManager.getInstance().fetchConfig();
        waitFor(() -> RedbagManager.getInstance().getRed_packet_level() != null);
        assertEquals(Arrays.asList("1", "3", "5"), RedbagManager.getInstance().getRed_packet_level());
        assertEquals(0.3f, RedbagManager.getInstance().getWithdrawLimitMoney(), 0f);
        assertEquals("1", AdConfigManager.getInstance().getBackAd());
        assertEquals(server.baseUrl() + "service.html", AppConfigManager.getInstance().getService_identity());

        // resetSingletons is the teardown run after every test. Calling it mid-test acts as a
        // restart with nothing held in memory.
        resetSingletons();
        assertEquals(server.baseUrl() + "service.html",
                AppConfigManager.getInstance().getAppConfig().getService_identity());
    }
}
