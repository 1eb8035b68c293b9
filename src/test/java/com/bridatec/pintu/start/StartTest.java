/*
 * Exercises the start from MainActivity to the mini game through three cases. A full start logs in
 * and opens the mini game with the newbie and update screens over it. A device id the server
 * refuses fails the login, and a denied permission still reaches the game. While waiting for
 * login, the first test turns the main looper without moving its clock, so the splash ad is still
 * up when the answer arrives. Later steps use waitFor, which does move the clock.
 */
package com.bridatec.pintu.start;

import android.Manifest;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.bridatec.base.permissions.PermissionHelper;
import com.bridatec.pintu.AppTest;
import com.bridatec.pintu.start.ui.MainActivity;
import com.bridatec.pintu.start.ui.NewbiesRewardActivity;
import com.bridatec.pintu.update.ui.VersionUpdateActivity;
import com.bridatec.pintu.user.session.UserSession;
import com.ledong.lib.leto.MiniGameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 1: MainActivity -> SplashFragment (splash ad, permissions, OAID, HTTP init, login, config)
 * -> the mini game, with what the login opens above it.
 */
public class StartTest extends AppTest {

    @Test
    public void startLogsInOpensTheGameThenTheNewbieRewardAndUpdateAboveItAndTheGameExitClosesTheApp() throws Exception {
        grantPermissions();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // As on a device, the login answers while the splash ad still shows: its clock stands still.
        for (long end = System.currentTimeMillis() + 10000; !UserSession.getInstance().isLoggedIn(); Thread.sleep(20)) {
            // Fails the test if login has not come within ten real seconds.
            assertTrue(System.currentTimeMillis() < end);
            // idle() runs only tasks already due, unlike waitFor's idleFor, so timed splash steps
            // do not fire.
            shadowOf(Looper.getMainLooper()).idle();
        }
        MiniGameActivity game = open(MiniGameActivity.class); // screens started before the game are skipped
        assertEquals("YOUR_LETO_GAME_APP_ID", game.getIntent().getStringExtra("app_id"));
        waitFor(() -> next(NewbiesRewardActivity.class) != null);
        // The update screen is looked for after the newbie screen, since next() discards the
        // started screens it passes over.
        waitFor(() -> next(VersionUpdateActivity.class) != null);
        assertEquals("0.00", UserSession.getInstance().getMoney());
        game.finish();
        // Finishing the game also finishes MainActivity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void refusedLoginTellsTheUserAndTheGameStillOpens() throws Exception {
        // The server refuses to log in this device id. It is set before the start so the splash
        // uses it.
        setDeviceId("blocked-device");
        startToTheGame();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("登录失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(UserSession.getInstance().isLoggedIn());
        // Without a login no newbie reward screen is started.
        assertNull(next(NewbiesRewardActivity.class));
    }

    @Test
    public void deniedPermissionStillReachesTheGame() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The permission request goes through a fragment added under this tag. Its result is fed
        // in directly, with READ_PHONE_STATE denied.
        Fragment asker = controller.get().getSupportFragmentManager().findFragmentByTag("permission_helper");
        asker.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        // Even with the permission denied, the start goes on to the mini game.
        waitFor(() -> next(MiniGameActivity.class) != null);
        assertTrue(asker instanceof PermissionHelper.RequestFragment);
    }
}
