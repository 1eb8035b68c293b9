package com.bridatec.pintu.update;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;

import com.bridatec.base.R;
import com.bridatec.pintu.AppTest;
import com.bridatec.pintu.start.ui.MainActivity;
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
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 13: after the start's login, AppConfigManager.checkApkUpdate -> UpdateInfoApi -> ApkUpdater
 * -> VersionUpdateActivity -> DownloadService -> install.
 */
public class UpdateTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Intent> screens = new ArrayList<>();

    @After
    public void resetKnobs() {
        server.forceUpdate = false;
        server.offerUpdate = true;
    }

    /**
     * Starts the app and returns the intent of the screen named once the start has opened it.
     */
    private Intent startUntil(Class<?> screen) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> opened(screen.getName()) != null);
        return opened(screen.getName());
    }

    /**
     * The first intent the app has started for this screen class or action.
     */
    private Intent opened(String name) {
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            screens.add(i);
        }
        for (Intent i : screens) {
            if (name.equals(i.getAction()) || i.getComponent() != null && name.equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void updateIsOfferedDownloadedAndInstalled() throws Exception {
        VersionUpdateActivity screen = Robolectric.buildActivity(VersionUpdateActivity.class, startUntil(VersionUpdateActivity.class))
                .setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.update_close).getVisibility());
        screen.findViewById(R.id.update_now).performClick();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(server.baseUrl() + "download/app.apk", download.getStringExtra("downloadurl"));

        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "wangzhuan.apk");
        // As on a device, the public Downloads folder lies in the external storage root.
        ShadowEnvironment.setExternalStorageDirectory(apk.getParentFile().getParentFile().toPath());
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        Robolectric.buildIntentService(DownloadService.class, download).create().handleIntent();
        waitFor(() -> opened(Intent.ACTION_VIEW) != null);
        Intent install = opened(Intent.ACTION_VIEW);
        assertEquals("com.bridatec.pintu.apkprovider", install.getData().getAuthority());
        assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").startsWith("stand-in apk"));
    }

    @Test
    public void forcedUpdateHasNoCloseButton() throws Exception {
        server.forceUpdate = true;
        VersionUpdateActivity screen = Robolectric.buildActivity(VersionUpdateActivity.class, startUntil(VersionUpdateActivity.class))
                .setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.update_close).getVisibility());
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void versionNotNewerOpensNothing() throws Exception {
        server.offerUpdate = false;
        startUntil(NewbiesRewardActivity.class);
        long end = System.currentTimeMillis() + 2500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(opened(VersionUpdateActivity.class.getName()));
    }
}
