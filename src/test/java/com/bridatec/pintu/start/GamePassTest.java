/*
 * Logs in, reports level 1 as passed, waits until the session shows level 2, and checks the
 * balance credited for the pass, 0.05.
 */
package com.bridatec.pintu.start;

import com.bridatec.pintu.AppTest;
import com.bridatec.pintu.start.api.GamePassApi;
import com.bridatec.pintu.user.session.UserSession;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Job 4: GamePassApi.reportGamePass -> session money and level.
 */
public class GamePassTest extends AppTest {

    @Test
    public void passedLevelRaisesLevelAndMoney() throws Exception {
        logIn();
        GamePassApi.reportGamePass("1");
        waitFor(() -> "2".equals(UserSession.getInstance().getGameLevel()));
        assertEquals("0.05", UserSession.getInstance().getMoney());
    }
}
