/*
 * Drives CommonReceiver directly with broadcast intents and checks two behaviours. The periodic
 * check refreshes the server params when the install time is 300 s old, and does nothing when it
 * is 180 s old. The dreaming and unlock broadcasts set and clear a stored flag. The first test
 * writes a params JSON through ServerParamManagerTest and polls until the refresh time key turns
 * non-zero. It then resets that key to show that a too-recent install leaves it at zero.
 */
package com.training.memory.brain.logic.games.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.training.memory.brain.logic.games.helper.ServerParamManager;
import com.training.memory.brain.logic.games.helper.ServerParamManagerTest;
import com.training.memory.brain.logic.games.manager.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CommonReceiverTest {
    /**
     * Robolectric's application, handed to the receiver as its context; the dream test also reads
     * the prefs file through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void checkRefreshesParamsOnceFourMinutesHavePassedSinceInstall() throws Exception {
        Intent check = new Intent("android.intent.action.COMMON_CHECK_24");
        String json = "{\"splash_ad_show_interval_time\":300000,\"is_tool_bar_enable\":1}";
        try {
            ServerParamManagerTest.write(json);
            // An install time 300 s in the past, which the check accepts; the second half uses 180
            // s, which it rejects.
            PrefsStore.putLong("brain_pref_key_app_install_time", System.currentTimeMillis() - 300 * 1000);
            new CommonReceiver().onReceive(app, check);
            // The check runs on a real-time pool; the refresh stores its time last.
            for (long end = System.currentTimeMillis() + 5000; PrefsStore.getLong("update_server_param_time", 0) == 0
                    && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
            // 300000 is the JSON's splash_ad_show_interval_time, so the params read back are the
            // ones just written.
            assertEquals(300000, ServerParamManager.getSplashAdInterval());
            // The ad glue is handed the raw JSON.
            assertEquals("updateParams " + json, ShadowLog.getLogsForTag("InterstitialAdLoader").get(0).msg);

            // Cleared so that any refresh in the second run would show up as a non-zero time.
            PrefsStore.putLong("update_server_param_time", 0);
            PrefsStore.putLong("brain_pref_key_app_install_time", System.currentTimeMillis() - 180 * 1000);
            new CommonReceiver().onReceive(app, check);
            // A fixed pause rather than a poll, because the expected outcome is that nothing gets
            // written; 300 ms gives a late refresh time to appear.
            Thread.sleep(300);
            assertEquals(0, PrefsStore.getLong("update_server_param_time", 0));
        } finally {
            // Rewrites the default params so the JSON written here does not carry into other
            // tests.
            ServerParamManagerTest.fetch(ServerParamManagerTest.DEFAULTS);
        }
    }

    @Test
    public void dreamingSetsAndUnlockClearsDreamStatus() {
        // Mode 0 is MODE_PRIVATE; the file name must match the one the receiver writes the flag
        // to.
        SharedPreferences prefs = app.getSharedPreferences("android_brain_memory_logic_training_mind_games", 0);
        String key = "brain_pref_key_day_dream_status";
        CommonReceiver receiver = new CommonReceiver();
        receiver.onReceive(app, new Intent(Intent.ACTION_DREAMING_STARTED));
        assertTrue(prefs.getBoolean(key, false));
        receiver.onReceive(app, new Intent(Intent.ACTION_DREAMING_STOPPED));
        // A default of true, so reading false proves the flag was written as false and is not just
        // absent.
        assertFalse(prefs.getBoolean(key, true));
        receiver.onReceive(app, new Intent(Intent.ACTION_DREAMING_STARTED));
        // USER_PRESENT after a fresh dream start clears the flag as DREAMING_STOPPED does.
        receiver.onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));
        assertFalse(prefs.getBoolean(key, true));
    }
}
