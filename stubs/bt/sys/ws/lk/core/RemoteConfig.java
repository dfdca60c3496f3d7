package bt.sys.ws.lk.core;

import android.app.ActivityThread;
import android.app.Application;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the remote config SDK, which cannot be had here. The params come from a real source
 * on the device instead of a server: the text of server_params.json in the app's files folder.
 */
public final class RemoteConfig {
    private static final String TAG = "RemoteConfig";
    private static final String FILE_NAME = "server_params.json";

    private static RemoteConfig instance;

    private RemoteConfig() {
    }

    public static synchronized RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    /**
     * The params JSON as stored, or null when there is no file or it cannot be read.
     */
    public String getServerParams() {
        Application app = ActivityThread.currentApplication();
        if (app == null) {
            return null;
        }
        File file = new File(app.getFilesDir(), FILE_NAME);
        if (!file.isFile()) {
            Log.i(TAG, "no " + file);
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.w(TAG, "cannot read " + file, e);
            return null;
        }
    }
}
