package com.bridatec.pintu.start;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bridatec.base.permissions.PermissionHelper;
import com.bridatec.pintu.AppTest;
import com.bridatec.pintu.start.ui.MainActivity;
import com.bridatec.pintu.start.ui.NewbiesRewardActivity;
import com.bridatec.pintu.user.session.UserSession;
import com.ledong.lib.leto.MiniGameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 1: MainActivity -> SplashFragment (splash ad, permissions, OAID, HTTP init, login, config)
 * -> the mini game.
 */
public class StartTest extends AppTest {

    private static void grantPermissions() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Every screen the app has started so far, by class name.
     */
    private static List<String> started() {
        List<String> names = new ArrayList<>();
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null) {
                names.add(intent.getComponent().getClassName());
            }
        }
        return names;
    }

    @Test
    public void startLogsInAndOpensTheMiniGameWhoseExitClosesTheApp() throws Exception {
        grantPermissions();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> UserSession.getInstance().isLoggedIn());
        List<String> screens = new ArrayList<>();
        waitFor(() -> {
            screens.addAll(started());
            return screens.contains(MiniGameActivity.class.getName())
                    && screens.contains(NewbiesRewardActivity.class.getName());
        });
        assertEquals("0.00", UserSession.getInstance().getMoney());
        Robolectric.buildActivity(MiniGameActivity.class).setup().get().finish();
        assertTrue(main.isFinishing());
    }

    @Test
    public void refusedLoginTellsTheUserAndTheGameStillOpens() throws Exception {
        grantPermissions();
        setDeviceId("blocked-device");
        Robolectric.buildActivity(MainActivity.class).setup();
        List<String> screens = new ArrayList<>();
        waitFor(() -> {
            screens.addAll(started());
            return screens.contains(MiniGameActivity.class.getName()) && ShadowToast.getLatestToast() != null;
        });
        assertEquals("登录失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertFalse(screens.contains(NewbiesRewardActivity.class.getName()));
    }

    @Test
    public void deniedPermissionStillReachesTheGame() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Fragment asker = controller.get().getSupportFragmentManager().findFragmentByTag("permission_helper");
        asker.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        List<String> screens = new ArrayList<>();
        waitFor(() -> {
            screens.addAll(started());
            return screens.contains(MiniGameActivity.class.getName());
        });
        assertTrue(asker instanceof PermissionHelper.RequestFragment);
    }
}
