/*
 * Drives ServerParamManager.fetchServerParams from server_params.json in the app's files
 * directory. The stored update_server_param_time lets a fetch read that file at most once an hour.
 * fetch zeroes that time before fetching so a read always happens, while write only changes the
 * file. The test checks that the splash interval and tool-bar flag follow the file, that a changed
 * file is ignored within the hour, and that an empty or missing file keeps the old values. Because
 * the manager keeps its values across tests, the finally block fetches DEFAULTS again.
 */
package com.training.memory.brain.logic.games.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.training.memory.brain.logic.games.manager.PrefsStore;
import com.training.memory.brain.logic.games.service.LocalService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class ServerParamManagerTest {
    /**
     * The values other tests rely on; they are fetched again after this test.
     */
    public static final String DEFAULTS = "{\"splash_ad_show_interval_time\":600000,\"is_tool_bar_enable\":1}";

    @Test
    public void refreshesAtMostHourlyKeepsValuesWithoutParamsAndSwitchesToolBar() throws Exception {
        try {
            fetch("{\"test_id\":\"t\",\"splash_ad_show_interval_time\":300000,\"is_tool_bar_enable\":0}");
            assertEquals(300000, ServerParamManager.getSplashAdInterval());
            LocalService service = Robolectric.buildService(LocalService.class).get();
            // With is_tool_bar_enable at 0, showing the tool bar from a service posts no
            // foreground notification.
            ToolBarNotification.getInstance().showToolBar(service);
            assertNull(shadowOf(service).getLastForegroundNotification());

            // Within the hour a changed file is not read.
            write("{\"splash_ad_show_interval_time\":5000,\"is_tool_bar_enable\":1}");
            ServerParamManager.fetchServerParams();
            assertEquals(300000, ServerParamManager.getSplashAdInterval());
            // 3601 seconds back puts the last update just over one hour ago, so the next fetch
            // rereads the file and picks up 5000.
            PrefsStore.putLong("update_server_param_time", System.currentTimeMillis() - 3601 * 1000);
            ServerParamManager.fetchServerParams();
            assertEquals(5000, ServerParamManager.getSplashAdInterval());
            assertTrue(ServerParamManager.isToolBarEnabled());

            // No params: the values stay and the next check tries again.
            fetch("");
            // Deleting the file covers a missing file as well as the empty one just fetched; both
            // leave the stored time at 0.
            file().delete();
            ServerParamManager.fetchServerParams();
            assertEquals(0, PrefsStore.getLong("update_server_param_time", 0));
            assertEquals(5000, ServerParamManager.getSplashAdInterval());
            assertTrue(ServerParamManager.isToolBarEnabled());
        } finally {
            fetch(DEFAULTS);
        }
    }

    private static File file() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "server_params.json");
    }

    public static void write(String json) throws Exception {
        try (FileWriter out = new FileWriter(file())) {
            out.write(json);
        }
    }

    /** Refreshes the params from this JSON; ServerParamManager keeps them across tests. */
    public static void fetch(String json) throws Exception {
        write(json);
        // A stored time of 0 lets the hourly check pass, so fetchServerParams reads the file that
        // was just written.
        PrefsStore.putLong("update_server_param_time", 0);
        ServerParamManager.fetchServerParams();
    }
}
