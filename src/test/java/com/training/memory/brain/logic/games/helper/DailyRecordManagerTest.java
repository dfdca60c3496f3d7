/*
 * Checks that DailyRecordManager.recordValue keeps one DailyRecord per calendar day in the list
 * PrefsStore holds under COMPUTER. Later scores on the same day replace that day's entry rather
 * than adding one. A zero score adds nothing while the list is empty, but replaces today's entry
 * once there is one. The list is read back through PrefsStore.getList as a DailyRecord array.
 */
package com.training.memory.brain.logic.games.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.training.memory.brain.logic.games.base.util.DateUtils;
import com.training.memory.brain.logic.games.bean.DailyRecord;
import com.training.memory.brain.logic.games.manager.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DailyRecordManagerTest {

    /**
     * The preferences key that recordValue(1, ...) writes to, as the assertions show; the final
     * assertion checks that a sibling key stays absent.
     */
    private static final String COMPUTER = "brain_pref_key_computer_value_record_for_day_list";

    @Test
    public void keepsOneValueADayReplacingTodays() {
        // None of these three calls leaves a list: two have first arguments 5 and -1, and the
        // third records a zero score when nothing is stored yet.
        DailyRecordManager.recordValue(5, 3);
        DailyRecordManager.recordValue(-1, 3);
        DailyRecordManager.recordValue(1, 0);
        assertNull(PrefsStore.getList(COMPUTER, DailyRecord[].class));

        // Goes back one day, 24 × 3600 × 1000 ms, so the seeded record with score 9 falls on the
        // previous calendar day and must survive today's writes.
        long yesterday = System.currentTimeMillis() - 86400000L;
        PrefsStore.putList(COMPUTER, Collections.singletonList(new DailyRecord(DateUtils.getYear(yesterday),
                DateUtils.getMonth(yesterday), DateUtils.getDayOfMonth(yesterday), 9)));
        // Two scores on the same day: the first appends today's entry after yesterday's, the
        // second replaces it, leaving 2 entries with scores 9 then 7.
        DailyRecordManager.recordValue(1, 4);
        DailyRecordManager.recordValue(1, 7);
        List<DailyRecord> records = PrefsStore.getList(COMPUTER, DailyRecord[].class);
        assertEquals(2, records.size());
        assertEquals(9, records.get(0).score);
        assertEquals(7, records.get(1).score);

        // A zero replaces today's entry once there is one.
        DailyRecordManager.recordValue(1, 0);
        records = PrefsStore.getList(COMPUTER, DailyRecord[].class);
        assertEquals(2, records.size());
        assertEquals(0, records.get(1).score);
        assertNull(PrefsStore.getList("brain_pref_key_analyze_value_record_for_day_list", DailyRecord[].class));
    }
}
