/*
 * Robolectric tests that drive the withdrawal flow through the app's screens and the test server,
 * then check the screen text, dialogs, toasts and the requests sent. Every test logs in first.
 * Each test then opens a screen, clicks it and waits on waitFor until the expected state appears.
 * The static helpers type into views, read text from an activity or a dialog, fetch an SMS code by
 * clicking the code button and running the main looper past its countdown, and complete phone
 * binding. Phone binding is driven from the screen the app opens, so a test calls bindPhone only
 * after a click that leads to it.
 */
package com.bridatec.pintu.withdrawal;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bridatec.base.R;
import com.bridatec.base.common.dialog.WithdrawalInterceptionDialog;
import com.bridatec.base.utils.PrefsHelper;
import com.bridatec.pintu.webview.ui.WebViewActivity;
import com.bridatec.pintu.AppTest;
import com.bridatec.pintu.start.api.GamePassApi;
import com.bridatec.pintu.start.config.AppConfigManager;
import com.bridatec.pintu.start.presenter.NewbieRewardPresenter;
import com.bridatec.pintu.user.session.UserSession;
import com.bridatec.pintu.user.ui.BindPhoneActivity;
import com.bridatec.pintu.withdrawal.ui.WithdrawalActivity;
import com.bridatec.pintu.withdrawal.ui.WithdrawalVerifyActivity;
import com.bridatec.pintu.withdrawal.ui.view.ExclamatoryMarkTipsDialog;
import com.bridatec.pintu.withdrawal.ui.view.WXBindErrorDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 8 to 12 and 17: the withdrawal screen, its records, SMS verification, phone and WeChat
 * binding on the way, and the dialogs.
 */
public class WithdrawalTest extends AppTest {
    /**
     * The one number used for binding and SMS; the verify screen shows it masked as its first 3
     * and last 4 digits, giving 138****5678.
     */
    public static final String PHONE = "13812345678";

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * The holder must be a Dialog or an Activity and the view a TextView; any other type ends in a
     * ClassCastException.
     */
    public static String text(Object holder, int id) {
        View view = holder instanceof Dialog ? ((Dialog) holder).findViewById(id) : ((Activity) holder).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /**
     * Asks for the SMS code: it comes with the button's countdown, which runs out in 60 seconds.
     */
    public static String askSmsCode(Activity screen, String phone) throws Exception {
        View getCode = screen.findViewById(R.id.btn_get_code);
        getCode.performClick();
        // A disabled button together with the sent toast shows the request was accepted and the
        // countdown has begun.
        waitFor(() -> !getCode.isEnabled() && "验证码已发送至您的手机".equals(ShadowToast.getTextOfLatestToast()));
        // Running the main looper 60 seconds lets the countdown finish, so the next assertion
        // fails if the countdown runs longer than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(getCode.isEnabled());
        return server.lastSmsCode(phone);
    }

    public static void submitCode(Activity screen, String code) {
        type(screen, R.id.input_code, code);
        screen.findViewById(R.id.btn_post).performClick();
    }

    /**
     * The phone binding screen opened by the app: the number typed, its code fetched and sent.
     */
    public static void bindPhone() throws Exception {
        BindPhoneActivity bind = open(BindPhoneActivity.class);
        type(bind, R.id.input_phone, PHONE);
        submitCode(bind, askSmsCode(bind, PHONE));
        // Binding counts as done only once the session holds the number, so callers can go on
        // without racing the reply.
        waitFor(() -> PHONE.equals(UserSession.getInstance().getPhone()));
    }

    private static WithdrawalActivity openWithdrawal() throws Exception {
        WithdrawalActivity screen = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
        RecyclerView amounts = screen.findViewById(R.id.withdrawal_money_list);
        // Ready means all three amount items are laid out and the latest dialog exists but has
        // closed again.
        waitFor(() -> amounts.getChildCount() == 3 && ShadowDialog.getLatestDialog() != null
                && !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    private static Dialog latestDialog(Class<?> type) throws Exception {
        // Both the type and isShowing are checked, so an older dialog of another class, or one
        // already dismissed, does not match.
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void withdrawalBindsPhoneAndWeChatThenSucceeds() throws Exception {
        logIn();
        // Claiming the newbie reward first makes the balance 0.30, the amount selected by default
        // at submit.
        new NewbieRewardPresenter().requestNewbieReward(UserSession.getInstance().getNewRedPacket().getReward_code());
        waitFor(() -> sent("game/receive").size() == 1);
        WithdrawalActivity screen = openWithdrawal();
        assertEquals("¥0.30", text(screen, R.id.withdrawal_balance));
        assertEquals("暂无提现记录", text(screen, R.id.withdrawal_record_empty));

        screen.findViewById(R.id.withdrawal_submit).performClick(); // 0.3 is selected first
        bindPhone();
        RecyclerView records = screen.findViewById(R.id.withdrawal_record_list);
        waitFor(() -> records.getChildCount() == 1);
        assertEquals("¥0.00", text(screen, R.id.withdrawal_balance));
        assertEquals("微信(" + UserSession.getInstance().getUserId() + ")", text(screen, R.id.withdrawal_account));
        assertEquals(View.GONE, screen.findViewById(R.id.withdrawal_record_empty).getVisibility());
        assertEquals(1, sent("user/bind_weixinpay_nonephone").size());
        // Counted as 1 + 2 bindings × 2 + 1 = 6.
        assertEquals(6, sent("money/with_draw").size()); // info; then per binding, a try and the info again; the last try
    }

    /**
     * The SMS screen the withdrawal opened, for the screen's account: its code goes with the amount.
     */
    private static String verifyWithTheSmsCode(WithdrawalActivity screen) throws Exception {
        WithdrawalVerifyActivity verify = open(WithdrawalVerifyActivity.class);
        // The screen's account label is passed through to the verify screen and must match it
        // exactly.
        assertEquals("138****5678", text(verify, R.id.withdrawal_mobile));
        assertEquals(text(screen, R.id.withdrawal_account), text(verify, R.id.withdrawal_alipay_acount));
        String code = askSmsCode(verify, PHONE);
        submitCode(verify, code);
        return code;
    }

    @Test
    public void oneYuanByANewUserBindsPhoneAndWeChatThenMeetsTheInterceptionThenSucceeds() throws Exception {
        logIn();
        WithdrawalActivity screen = openWithdrawal();
        RecyclerView amounts = screen.findViewById(R.id.withdrawal_money_list);
        // Position 1 is the second amount, which the request check below shows to be 1 yuan.
        amounts.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> amounts.getChildAt(1).isSelected());
        screen.findViewById(R.id.withdrawal_submit).performClick(); // no account yet: no SMS code
        bindPhone();
        String code = verifyWithTheSmsCode(screen); // WeChat bound on the way
        assertEquals("微信(" + UserSession.getInstance().getUserId() + ")", text(screen, R.id.withdrawal_account));
        Dialog dialog = latestDialog(WithdrawalInterceptionDialog.class);
        assertEquals("再闯1关即可提现", text(dialog, R.id.withdawal_intercept_tips_text));
        List<Map<String, String>> sent = sent("money/with_draw");
        // The last with_draw request must carry the chosen amount and the same SMS code the test
        // submitted.
        assertEquals(Arrays.asList("1", code), Arrays.asList(sent.get(sent.size() - 1).get("apply_amount"), sent.get(sent.size() - 1).get("code")));

        dialog.dismiss();
        // 20 levels × 0.05 gives the 1.00 the interception asked for; each report waits for the
        // session level to move on before the next, so reports never overlap.
        for (int level = 1; level <= 20; level++) { // 0.05 a level: 1 yuan
            String next = "" + (level + 1);
            GamePassApi.reportGamePass("" + level);
            waitFor(() -> next.equals(UserSession.getInstance().getGameLevel()));
        }
        screen.findViewById(R.id.withdrawal_submit).performClick();
        verifyWithTheSmsCode(screen);
        RecyclerView records = screen.findViewById(R.id.withdrawal_record_list);
        waitFor(() -> records.getChildCount() == 1);
        assertEquals("¥0.00", text(screen, R.id.withdrawal_balance));
    }

    @Test
    public void smsScreenReadsTheNumberAgainAfterAShortOne() throws Exception {
        logIn(); // no phone in the session: the number is typed
        // The verify screen is started directly with an account label and amount "2", without
        // going through the withdrawal screen.
        WithdrawalVerifyActivity.startVerify("微信(" + UserSession.getInstance().getUserId() + ")", "2");
        WithdrawalVerifyActivity verify = open(WithdrawalVerifyActivity.class);
        // Seven digits are too short, so the code button must refuse with a toast before the full
        // eleven-digit number is tried.
        type(verify, R.id.withdrawal_mobile, "1381234");
        verify.findViewById(R.id.btn_get_code).performClick();
        waitFor(() -> "请输入正确的手机号".equals(ShadowToast.getTextOfLatestToast()));
        type(verify, R.id.withdrawal_mobile, PHONE);
        askSmsCode(verify, PHONE);
    }

    @Test
    public void refusedWeChatAuthShowsItsDialogWithTheServiceButton() throws Exception {
        logIn();
        // The config has to be loaded before the error dialog appears, since its service button
        // depends on the service identity.
        AppConfigManager.getInstance().fetchConfig();
        waitFor(() -> AppConfigManager.getInstance().getService_identity() != null);
        PrefsHelper.getInstance().putString("bind_wx_appid", "wx0"); // WeChat answers for another app
        WithdrawalActivity screen = openWithdrawal();
        screen.findViewById(R.id.withdrawal_rules).performClick();
        assertEquals("满0.3元即可提现", text(latestDialog(ExclamatoryMarkTipsDialog.class), R.id.tips_content));

        screen.findViewById(R.id.withdrawal_submit).performClick();
        bindPhone();
        Dialog dialog = latestDialog(WXBindErrorDialog.class);
        assertEquals("微信授权失败，请重试", text(dialog, R.id.tips_content));
        dialog.findViewById(R.id.btn_service).performClick();
        // The service button both dismisses the dialog and starts WebViewActivity with a url
        // ending in service.html.
        assertFalse(dialog.isShowing());
        Intent service = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getStringExtra("url").endsWith("service.html"));
    }
}
