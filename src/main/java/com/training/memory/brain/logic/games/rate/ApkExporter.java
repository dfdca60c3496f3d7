/*
 * Copies the app's own installed APK to a fixed folder on external storage and returns the path of
 * the copy. exportApk first requires mounted storage, then asks the PackageManager for the
 * package's sourceDir, prepares the destination folder and file, and streams the bytes across
 * through a buffered copy loop. Failures along the way return an empty string instead of throwing.
 */
package com.training.memory.brain.logic.games.rate;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class ApkExporter {
    public static String exportApk(Context context) {
        String status = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(status)) {
            // Returns "" when storage isn't mounted, when the package lookup fails, or when
            // copying or closing a stream fails.
            return "";
        }

        String packageName = context.getPackageName();
        // The folder path ends with a separator so the file name can be appended directly to form
        // the full destination path.
        String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + "hiblock" + File.separator;
        String fileName = "hicaller.apk";
        String absfileName = folderPath + fileName;

        String sourceDir = null;
        try {
            sourceDir = context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        if (sourceDir == null) {
            return absfileName;
        }

        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            File originalApk = new File(sourceDir);
            File dstPath = new File(folderPath);
            // Missing parent folders are created first so that opening the output stream has a
            // directory to write into.
            if (!dstPath.exists()) {
                dstPath.mkdirs();
            }

            File dstFile = new File(absfileName);
            // Any earlier copy is removed so the new file starts empty before the bytes are
            // written.
            if (dstFile.exists()) {
                dstFile.delete();
            }
            dstFile.createNewFile();

            in = new BufferedInputStream(new FileInputStream(originalApk));
            out = new BufferedOutputStream(new FileOutputStream(dstFile));

            int read = 0;
            byte[] buffer = new byte[128 * 1024];
            // read returns -1 at end of stream, which ends the loop; with a 128 KB buffer a 10 MB
            // APK takes about 80 reads.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } catch (Exception ioe) {
            // A failed copy reports no path, as nothing whole was written there.
            return "";
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                return "";
            }
        }
        return absfileName;
    }
}
