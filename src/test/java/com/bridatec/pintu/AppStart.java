package com.bridatec.pintu;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.bridatec.base.R;
import com.bridatec.pintu.start.config.AppConfigManager;
import com.bridatec.pintu.start.ui.MainActivity;
import com.bridatec.pintu.user.session.UserSession;
import com.ledong.lib.leto.MiniGameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, run by the README's start command: launches MainActivity against the stand-in
 * server and prints each step with its result.
 */
public class AppStart extends AppTest {

    private static void step(String name, Object result) {
        System.out.println("[start] " + name + ": " + result);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        step("server", server.baseUrl());
        step("LsApplication", "uuid " + LsApplication.mUuid);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
        step("permissions", "granted");

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        step("MainActivity", "splash shown " + main.get().getSupportFragmentManager().findFragmentById(R.id.fm_splash).isVisible());
        ViewGroup ads = main.get().findViewById(R.id.ads_Ly);
        step("splash ad in ads_Ly", ads.getChildCount() + " view(s)");
        step("OAID", UserSession.getInstance().getOaid());

        waitFor(() -> UserSession.getInstance().isLoggedIn());
        step("login", "userid " + UserSession.getInstance().getUserId() + ", money " + UserSession.getInstance().getMoney());
        waitFor(() -> AppConfigManager.getInstance().getAppConfig() != null);
        step("app config", "service " + AppConfigManager.getInstance().getService_identity());

        List<String> screens = new ArrayList<>();
        waitFor(() -> {
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null) {
                    screens.add(intent.getComponent().getShortClassName());
                    step("opened", intent.getComponent().getShortClassName());
                }
            }
            return screens.contains(MiniGameActivity.class.getName());
        });
        ActivityController<MiniGameActivity> game = Robolectric.buildActivity(MiniGameActivity.class,
                new Intent(app, MiniGameActivity.class)).setup();
        game.get().finish();
        step("mini game closed", "MainActivity finishing " + main.get().isFinishing());
    }
}
