/*
 * Follows an offered app update from the screen the start opens, through the downloaded file, to
 * the install intent. It also checks a forced update and the case with no newer version. The
 * server's forceUpdate and offerUpdate flags choose its answer and are reset after each test,
 * since the server is shared across tests.
 */
package com.bridatec.pintu.update;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.bridatec.base.R;
import com.bridatec.pintu.AppTest;
import com.bridatec.pintu.start.ui.NewbiesRewardActivity;
import com.bridatec.pintu.update.service.DownloadService;
import com.bridatec.pintu.update.ui.VersionUpdateActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 13: after the start's login, AppConfigManager.checkApkUpdate -> UpdateInfoApi -> ApkUpdater
 * -> VersionUpdateActivity -> DownloadService -> install.
 */
public class UpdateTest extends AppTest {
    /**
     * The Robolectric application, whose shadow records the services and activities started, which
     * the tests read back.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetKnobs() {
        server.forceUpdate = false;
        server.offerUpdate = true;
    }

    @Test
    public void updateIsOfferedDownloadedAndInstalled() throws Exception {
        startToTheGame();
        VersionUpdateActivity screen = open(VersionUpdateActivity.class);
        // An update that is not forced keeps the close button visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.update_close).getVisibility());
        screen.findViewById(R.id.update_now).performClick();
        // Pressing update starts the download service. The test takes that intent and runs the
        // service itself.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(server.baseUrl() + "download/app.apk", download.getStringExtra("downloadurl"));

        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // As on a device, the public Downloads folder lies in the external storage root.
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        // The service is built and its work is run on this thread with the intent the update
        // screen sent.
        Robolectric.buildIntentService(DownloadService.class, download).create().handleIntent();
        Intent[] install = {null};
        // The install is an ACTION_VIEW through the app's file provider authority.
        waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("com.bridatec.pintu.apkprovider", install[0].getData().getAuthority());
        // The saved wangzhuan.apk in Downloads has to match, byte for byte, the package at
        // target/app.ap_ that the download URL serves.
        assertArrayEquals(Files.readAllBytes(Paths.get("target", "app.ap_")),
                Files.readAllBytes(new File(downloads, "wangzhuan.apk").toPath()));
    }

    @Test
    public void forcedUpdateHasNoCloseButton() throws Exception {
        server.forceUpdate = true;
        startToTheGame();
        VersionUpdateActivity screen = open(VersionUpdateActivity.class);
        assertEquals(View.GONE, screen.findViewById(R.id.update_close).getVisibility());
        // Back does not close a forced update screen.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void versionNotNewerOpensNothing() throws Exception {
        server.offerUpdate = false;
        startToTheGame();
        waitFor(() -> next(NewbiesRewardActivity.class) != null);
        // After the newbie screen appears, the looper keeps turning for another 2.5 real seconds,
        // so a late update screen would have time to be started.
        long end = System.currentTimeMillis() + 2500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(next(VersionUpdateActivity.class));
    }
}
