/*
 * Drives NewbiesRewardActivity through its taps. The first claim and the doubled claim each need a
 * reward video watched to the end, after which the next layout becomes visible and the balance
 * shows both amounts. Two more tests cover a screen opened with an empty reward code, which
 * finishes itself, and a double tap on the claim, which sends only one receive request.
 */
package com.bridatec.pintu.start;

import android.view.View;
import android.widget.TextView;

import com.bridatec.base.R;
import com.bridatec.pintu.start.ui.NewbiesRewardActivity;
import com.bridatec.pintu.user.bean.LoginInfo;
import com.bridatec.pintu.user.session.UserSession;
import com.bridatec.pintu.withdrawal.ui.WithdrawalActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 6: the newbie reward screen the start opens: claim, doubled claim after a video, balance,
 * to withdrawal.
 */
public class NewbieRewardTest extends RewardTestBase {

    /**
     * Reads a TextView's text so values can be compared as strings.
     */
    private static String text(NewbiesRewardActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void newbieRewardIsClaimedDoubledAndLeadsToWithdrawal() throws Exception {
        startToTheGame();
        NewbiesRewardActivity screen = open(NewbiesRewardActivity.class);
        // Tapping the packet image starts the reward video; watchVideo plays it to the end so the
        // claim goes through.
        screen.findViewById(R.id.newbie_hb_imgLy).performClick();
        watchVideo(true);
        waitFor(() -> screen.findViewById(R.id.newbie_hb_getLy).getVisibility() == View.VISIBLE);
        // The first claim adds 0.30, and the doubled claim's 0.30 brings the balance checked below
        // to 0.60.
        assertEquals("0.30", text(screen, R.id.newbie_hb_get_money));
        screen.findViewById(R.id.newbie_hb_getLy).performClick();
        watchVideo(true);
        waitFor(() -> screen.findViewById(R.id.newbie_hb_moneyLy).getVisibility() == View.VISIBLE);
        assertEquals("余额: 0.60元", text(screen, R.id.total_money_tv));
        assertEquals("0.60", UserSession.getInstance().getMoney());
        screen.findViewById(R.id.to_withdrawal).performClick();
        assertNotNull(next(WithdrawalActivity.class));
        // Going to withdrawal also finishes the reward screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void screenWithoutARewardCodeClosesItself() throws Exception {
        // With an empty reward code the screen finishes as soon as it is built.
        NewbiesRewardActivity.showNewbiesRewardDialog("", "", "1");
        assertTrue(open(NewbiesRewardActivity.class).isFinishing());
    }

    @Test
    public void secondClaimWhileOneIsPendingIsDropped() throws Exception {
        logIn();
        LoginInfo.NewRedPacketBean packet = UserSession.getInstance().getNewRedPacket();
        NewbiesRewardActivity.showNewbiesRewardDialog(packet.getImg_url(), packet.getReward_code(), "0");
        NewbiesRewardActivity screen = open(NewbiesRewardActivity.class);
        screen.findViewById(R.id.newbie_hb_imgLy).performClick();
        // The second tap comes before the first claim has been answered, so it has to be dropped.
        // sent() counts only this test's user's requests.
        screen.findViewById(R.id.newbie_hb_imgLy).performClick();
        waitFor(() -> screen.findViewById(R.id.newbie_hb_getLy).getVisibility() == View.VISIBLE);
        assertEquals(1, sent("game/receive").size());
    }
}
