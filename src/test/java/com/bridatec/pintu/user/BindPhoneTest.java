/*
 * Covers refusals on the phone binding screen, using the typing and SMS helpers from
 * WithdrawalTest. A number of the wrong form is rejected by the app before any request, and a
 * wrong code is rejected by the server. With no user logged in, the screen closes and the caller
 * gets an empty string.
 */
package com.bridatec.pintu.user;

import com.bridatec.base.R;
import com.bridatec.pintu.AppTest;
import com.bridatec.pintu.user.session.BindPhoneManager;
import com.bridatec.pintu.user.session.UserSession;
import com.bridatec.pintu.user.ui.BindPhoneActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.bridatec.pintu.withdrawal.WithdrawalTest.PHONE;
import static com.bridatec.pintu.withdrawal.WithdrawalTest.askSmsCode;
import static com.bridatec.pintu.withdrawal.WithdrawalTest.submitCode;
import static com.bridatec.pintu.withdrawal.WithdrawalTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 11 refusals: a malformed number before any request, a wrong SMS code by the server, no user.
 */
public class BindPhoneTest extends AppTest {

    @Test
    public void malformedNumberAndWrongCodeAreRefused() throws Exception {
        logIn();
        String[] result = {null};
        // result stays null until startBind emits, so null below means nothing has been delivered
        // yet.
        BindPhoneManager.getInstance().startBind(true).subscribe(r -> result[0] = r);
        BindPhoneActivity bind = open(BindPhoneActivity.class);
        type(bind, R.id.input_phone, "12812345678");
        bind.findViewById(R.id.btn_get_code).performClick();
        waitFor(() -> "手机号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        // No send_sms request means the number was refused inside the app.
        assertTrue(sent("user/send_sms").isEmpty());

        type(bind, R.id.input_phone, PHONE);
        // Putting 0 before the code the server sent makes it a wrong code.
        submitCode(bind, "0" + askSmsCode(bind, PHONE));
        waitFor(() -> sent("user/bind_mobile").size() == 1
                && "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the wrong code nothing is emitted, the screen stays open and no phone is stored.
        assertNull(result[0]);
        assertFalse(bind.isFinishing());
        assertEquals("", UserSession.getInstance().getPhone());
    }

    @Test
    public void withNoUserTheScreenClosesAndTheCallerGetsAnEmptyResult() throws Exception {
        String[] result = {null};
        BindPhoneManager.getInstance().startBind(true).subscribe(r -> result[0] = r);
        BindPhoneActivity bind = open(BindPhoneActivity.class);
        // Without logIn there is no user, so the screen finishes on open and emits the empty
        // string.
        assertTrue(bind.isFinishing());
        assertEquals("", result[0]);
    }
}
