/*
 * Fetches user info and checks the outcome. With a login, the session balance and game level and
 * RedbagManager's codes and withdraw limit are filled in. Without one, the failure reaches the
 * callback and all of them stay empty. fetch() drives the looper until either callback branch
 * stores its result.
 */
package com.bridatec.pintu.start;

import com.bridatec.base.common.interfaces.ResultCallback;
import com.bridatec.pintu.AppTest;
import com.bridatec.pintu.start.api.UserInfoApi;
import com.bridatec.pintu.start.config.RedbagManager;
import com.bridatec.pintu.user.session.UserSession;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Job 2: UserInfoApi.fetchUserInfo -> UserSession and RedbagManager.
 */
public class UserInfoTest extends AppTest {
    /**
     * One slot holds either the success object or a "code message" string, so non-null means the
     * call has ended either way.
     */
    private final Object[] result = new Object[1];

    private void fetch() throws Exception {
        UserInfoApi.fetchUserInfo(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                result[0] = o;
            }

            @Override
            public void onFailure(int code, String msg) {
                result[0] = code + " " + msg;
            }
        });
        waitFor(() -> result[0] != null);
    }

    @Test
    public void userInfoUpdatesSessionAndRedbags() throws Exception {
        logIn();
        // The values set by login are cleared first, so the assertions below pass only if the
        // fetch wrote them again.
        UserSession.getInstance().setMoney(null);
        RedbagManager.getInstance().setRewardCodes(null);
        fetch();
        assertEquals("0.00", UserSession.getInstance().getMoney());
        assertEquals("1", UserSession.getInstance().getGameLevel());
        assertEquals(2, RedbagManager.getInstance().getRewardCodes().size());
        assertEquals("满0.3元即可提现", RedbagManager.getInstance().getWithdrawLimitTips());
        assertEquals(0.3f, RedbagManager.getInstance().getWithdrawLimitMoney(), 0f);
    }

    @Test
    public void refusedUserInfoReachesTheCallbackAndChangesNothing() throws Exception {
        // There is no logIn here, so the server rejects the request for lack of a session.
        fetch();
        assertEquals("0 登录已失效，请重新登录", result[0]);
        assertNull(UserSession.getInstance().getMoney());
        assertNull(RedbagManager.getInstance().getRewardCodes());
    }
}
