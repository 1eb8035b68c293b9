/*
 * Covers the pass red packet from both ends. A claim counts only when the reward video plays to
 * its reward, and a declined packet is cancelled on the server, so a later claim of its code is
 * refused. Results from showPassRedbag and fetchRedbag are collected as booleans in a list, and
 * sent() narrows the server's records to this test's user.
 */
package com.bridatec.pintu.start;

import android.widget.TextView;

import com.bridatec.base.R;
import com.bridatec.pintu.start.config.RedbagManager;
import com.bridatec.pintu.start.ui.RedbagDialogActivity;
import com.bridatec.pintu.user.session.UserSession;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 5: RedbagManager.showPassRedbag / fetchRedbag -> RedbagDialogActivity -> claim or decline.
 */
public class RedbagTest extends RewardTestBase {

    @Test
    public void passRedbagIsClaimedOnlyAfterTheVideoPlaysToItsReward() throws Exception {
        logIn(); // the config with the packet levels has not come: the packet shows all the same
        // The first code is read before the packet is shown, so the claim sent later can be
        // matched against it.
        String code = RedbagManager.getInstance().getRewardCodes().get(0);
        List<Boolean> results = new ArrayList<>();
        RedbagManager.getInstance().showPassRedbag("pass").subscribe(results::add);
        RedbagDialogActivity dialog = open(RedbagDialogActivity.class);
        dialog.findViewById(R.id.redbag_claim).performClick();
        // Closing the video at once earns no reward, so no claim is sent and the dialog stays for
        // a second try.
        watchVideo(false);
        dialog.findViewById(R.id.redbag_claim).performClick();
        watchVideo(true);
        // The subscriber receives true only after the second, complete video. Exactly one receive
        // request carries the code with type 1.
        waitFor(() -> !results.isEmpty());
        assertEquals(Collections.singletonList(true), results);
        List<Map<String, String>> claims = sent("game/receive");
        assertEquals(1, claims.size());
        assertEquals(Arrays.asList(code, "1"), Arrays.asList(claims.get(0).get("reward_code"), claims.get(0).get("type")));
        // 0.10 is shown on the dialog and becomes the whole balance, since the new user started at
        // 0.00.
        assertEquals("0.10", ((TextView) dialog.findViewById(R.id.redbag_reward)).getText().toString());
        assertEquals("0.10", UserSession.getInstance().getMoney());
    }

    @Test
    public void declinedPacketIsDroppedAndALaterClaimOfItIsRefused() throws Exception {
        logIn();
        List<Boolean> results = new ArrayList<>();
        RedbagManager.getInstance().showPassRedbag("pass").subscribe(results::add);
        RedbagDialogActivity dialog = open(RedbagDialogActivity.class);
        String code = dialog.getIntent().getStringExtra("reward_code");
        dialog.findViewById(R.id.redbag_decline).performClick();
        // Declining emits false at once, without waiting for any request.
        assertEquals(Collections.singletonList(false), results);
        assertTrue(dialog.isFinishing());
        waitFor(() -> sent("game/cancel_red_packet").size() == 1);
        assertEquals(code, sent("game/cancel_red_packet").get(0).get("reward_code"));

        // The declined code comes back as the pending one, as user info may hand it on.
        RedbagManager.getInstance().setWait_reward_code(code);
        // fetchRedbag shows the dialog again for the pending code. The server refuses the claim
        // with a toast, and the balance stays 0.00.
        RedbagManager.getInstance().fetchRedbag().subscribe(results::add);
        open(RedbagDialogActivity.class).findViewById(R.id.redbag_claim).performClick();
        watchVideo(true);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("红包不存在或已领取", ShadowToast.getTextOfLatestToast());
        assertEquals("0.00", UserSession.getInstance().getMoney());
    }
}
