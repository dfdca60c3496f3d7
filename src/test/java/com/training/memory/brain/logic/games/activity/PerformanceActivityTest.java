/*
 * Robolectric tests of the performance screen. A stored calculation-game record is shown as a
 * pentagon score and as today's DailyRecord, and either way of leaving the screen starts the main
 * screen. Preferences persist within a test, so the recreated screen reads the same stored record.
 */
package com.training.memory.brain.logic.games.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.training.memory.brain.logic.games.R;
import com.training.memory.brain.logic.games.base.util.DateUtils;
import com.training.memory.brain.logic.games.bean.DailyRecord;
import com.training.memory.brain.logic.games.computing.prefs.Preferences;
import com.training.memory.brain.logic.games.manager.PrefsStore;
import com.training.memory.brain.logic.games.view.PentagonView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PerformanceActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void storedRecordFillsItsAxisAndTodaysRecord() {
        // A stored record of 1005 appears as 5 on pentagon axis 1: the score is the record minus
        // 1000.
        Preferences.putInt(app, "brain_pref_key_compute_calculator_game_all_level_records", 1005);
        PerformanceActivity activity = Robolectric.buildActivity(PerformanceActivity.class).setup().get();
        assertEquals(5f, ((PentagonView) activity.findViewById(R.id.pentagon_view)).scores[1], 0f);

        long now = System.currentTimeMillis();
        // The array class gives the element type the stored list is read back as.
        List<DailyRecord> records = PrefsStore.getList(
                "brain_pref_key_computer_value_record_for_day_list", DailyRecord[].class);
        // One record, today's (records are equal by date).
        assertEquals(Collections.singletonList(new DailyRecord(DateUtils.getYear(now),
                DateUtils.getMonth(now), DateUtils.getDayOfMonth(now), 0)), records);
        // The singleton comparison ignores the score, because records compare by date only, so the
        // score is checked on its own.
        assertEquals(5, records.get(0).score);

        // Recreated, the screen keeps the one chart it restored.
        PerformanceActivity recreated = Robolectric.buildActivity(PerformanceActivity.class).setup().recreate().get();
        assertEquals(1, recreated.getSupportFragmentManager().getFragments().size());
        assertEquals(5f, ((PentagonView) recreated.findViewById(R.id.pentagon_view)).scores[1], 0f);
    }

    @Test
    public void backAndTheArrowReturnToMain() {
        // Pass 0 leaves with the back key and pass 1 with the action-bar arrow. Both must finish
        // the screen and start the main screen.
        for (int arrow = 0; arrow < 2; arrow++) {
            PerformanceActivity activity = Robolectric.buildActivity(PerformanceActivity.class).setup().get();
            if (arrow == 1) {
                activity.findViewById(R.id.action_bar_back).performClick();
            } else {
                activity.onBackPressed();
            }
            assertTrue(activity.isFinishing());
            assertEquals(MainActivity.class.getName(),
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
