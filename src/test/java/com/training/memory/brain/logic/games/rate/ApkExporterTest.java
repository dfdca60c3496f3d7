/*
 * Checks that ApkExporter.exportApk copies the file at the package's sourceDir to
 * hiblock/hicaller.apk in external storage and returns that path. It returns an empty string when
 * the copy fails or storage is not mounted.
 */
package com.training.memory.brain.logic.games.rate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ApkExporterTest {

    @Test
    public void copiesInstalledApkOrGivesEmptyWhenStorageIsNotMounted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), "base.apk");
        byte[] content = "the app's package".getBytes("UTF-8");
        Files.write(apk.toPath(), content);
        // Points the installed package's sourceDir at the file just written, so the copy can be
        // compared byte for byte.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.sourceDir = apk.getPath();

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String path = ApkExporter.exportApk(app);
        // Both the returned path and the copied bytes must match.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "hiblock/hicaller.apk").getPath(), path);
        assertArrayEquals(content, Files.readAllBytes(new File(path).toPath()));

        // A copy that fails gives no path.
        apk.delete();
        assertEquals("", ApkExporter.exportApk(app));

        // Unmounted storage also gives the empty string.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals("", ApkExporter.exportApk(app));
    }
}
