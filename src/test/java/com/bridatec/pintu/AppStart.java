/*
 * Runs the whole app start once as a single test and prints each stage with what it produced:
 * server address, the app's uuid, permissions, the splash and its ad view sizes, OAID, login, app
 * config, the mini game and the screens opened over it. Each waitFor drives the main looper until
 * a stage is reached, so the printed steps follow the order in which the app reaches them.
 */
package com.bridatec.pintu;

import android.view.ViewGroup;

import com.bridatec.base.R;
import com.bridatec.pintu.start.config.AppConfigManager;
import com.bridatec.pintu.start.ui.MainActivity;
import com.bridatec.pintu.start.ui.NewbiesRewardActivity;
import com.bridatec.pintu.update.ui.VersionUpdateActivity;
import com.bridatec.pintu.user.session.UserSession;
import com.ledong.lib.leto.MiniGameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start, run by the README's start command: launches MainActivity against the stand-in
 * server and prints each step with its result.
 */
public class AppStart extends AppTest {

    /**
     * Prints one line tagged [start] so the stages can be picked out of the test output.
     */
    private static void step(String name, Object result) {
        System.out.println("[start] " + name + ": " + result);
    }

    @Test
    public void start() throws Exception {
        step("server", server.baseUrl());
        step("LsApplication", "uuid " + LsApplication.mUuid);
        // Permissions are granted before MainActivity is built, so the splash finds them already
        // held.
        grantPermissions();
        step("permissions", "granted");

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // findFragmentById returns null if no splash fragment is present, and this line would then
        // throw.
        step("MainActivity", "splash shown " + main.get().getSupportFragmentManager().findFragmentById(R.id.fm_splash).isVisible());
        ViewGroup ads = main.get().findViewById(R.id.ads_Ly);
        // Only the first child is read; with an empty ads_Ly, getChildAt(0) is null and this line
        // throws.
        step("splash ad in ads_Ly", ads.getChildCount() + " view(s), " + ads.getChildAt(0).getWidth() + "x"
                + ads.getChildAt(0).getHeight() + " of " + ads.getWidth() + "x" + ads.getHeight() + " px");
        step("OAID", UserSession.getInstance().getOaid());

        waitFor(() -> UserSession.getInstance().isLoggedIn());
        step("login", "userid " + UserSession.getInstance().getUserId() + ", money " + UserSession.getInstance().getMoney());
        waitFor(() -> AppConfigManager.getInstance().getAppConfig() != null);
        step("app config", "service " + AppConfigManager.getInstance().getService_identity());

        MiniGameActivity game = open(MiniGameActivity.class);
        step("mini game shown", "app id " + game.getIntent().getStringExtra("app_id"));
        // Each screen is waited for in turn. next() drops any other started screens it passes, so
        // the newbie reward screen has to be found before the update screen.
        for (Class<?> screen : new Class<?>[]{NewbiesRewardActivity.class, VersionUpdateActivity.class}) {
            waitFor(() -> next(screen) != null);
            step("opened after the game", screen.getSimpleName());
        }
        // After the game is finished, the next step reports whether MainActivity is finishing with
        // it.
        game.finish();
        step("mini game closed", "MainActivity finishing " + main.get().isFinishing());
    }
}
