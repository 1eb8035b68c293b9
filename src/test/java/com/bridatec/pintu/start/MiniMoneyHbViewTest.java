/*
 * Checks that the money view gates withdrawal on the configured limit. After login and the config
 * fetch the balance is below 0.3, so a tap shows a toast and starts nothing. Once the session
 * balance is set to 0.30, a tap starts WithdrawalActivity.
 */
package com.bridatec.pintu.start;

import com.bridatec.pintu.start.config.AppConfigManager;
import com.bridatec.pintu.start.config.RedbagManager;
import com.bridatec.pintu.start.view.MiniMoneyHbView;
import com.bridatec.pintu.user.session.UserSession;
import com.bridatec.pintu.withdrawal.ui.WithdrawalActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * Job 7: a tap on the money view opens withdrawal from the limit on, below it a toast.
 */
public class MiniMoneyHbViewTest extends RewardTestBase {

    @Test
    public void tapOpensWithdrawalOnlyOnceTheBalanceReachesTheLimit() throws Exception {
        logIn();
        AppConfigManager.getInstance().fetchConfig();
        // Waiting until the limit is positive makes the tap be judged against the fetched limit
        // rather than an unset one.
        waitFor(() -> RedbagManager.getInstance().getWithdrawLimitMoney() > 0);
        MiniMoneyHbView view = new MiniMoneyHbView(RuntimeEnvironment.getApplication());
        view.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("满0.3元才可以提现哦～", ShadowToast.getTextOfLatestToast());
        assertNull(next(WithdrawalActivity.class));
        UserSession.getInstance().setMoney("0.30"); // as a claim of 0.30 stores it
        view.performClick();
        // 0.30 equals the 0.3 limit, so reaching the limit exactly is enough to allow withdrawal.
        assertNotNull(next(WithdrawalActivity.class));
    }
}
