/*
 * Keeps one score per calendar day for each training category, each category stored as a JSON list
 * of DailyRecord under its own PrefsStore key. recordValue picks the key from the category index
 * val, 0 to 4; any other value records nothing. The second argument, trainingIndex, is passed on
 * as the score. saveRecord builds today's record from the current year, month and day, then
 * replaces a matching record or appends a new one.
 */
package com.training.memory.brain.logic.games.helper;

import com.training.memory.brain.logic.games.base.util.DateUtils;
import com.training.memory.brain.logic.games.bean.DailyRecord;
import com.training.memory.brain.logic.games.manager.PrefsStore;

import java.util.ArrayList;
import java.util.List;

public final class DailyRecordManager {

    public static void recordValue(int val, int trainingIndex) {
        switch (val) {
            case 0:
                saveRecord(trainingIndex, "brain_pref_key_analyze_value_record_for_day_list");
                break;
            case 1:
                saveRecord(trainingIndex, "brain_pref_key_computer_value_record_for_day_list");
                break;
            case 2:
                saveRecord(trainingIndex, "brain_pref_key_identify_value_record_for_day_list");
                break;
            case 3:
                saveRecord(trainingIndex, "brain_pref_key_memorize_value_record_for_day_list");
                break;
            case 4:
                saveRecord(trainingIndex, "brain_pref_key_visualize_value_record_for_day_list");
                break;
        }
    }

    private static void saveRecord(int score, String key) {
        // A missing key yields null, so the first save for a category starts from an empty list.
        List<DailyRecord> records = PrefsStore.getList(key, DailyRecord[].class);
        if (records == null) {
            records = new ArrayList<DailyRecord>();
        }

        int year = DateUtils.getYear(System.currentTimeMillis());
        int month = DateUtils.getMonth(System.currentTimeMillis());
        int day = DateUtils.getDayOfMonth(System.currentTimeMillis());

        final DailyRecord currentDay = new DailyRecord(year, month, day, score);
        // contains and indexOf use DailyRecord.equals. When a match exists it is removed and the
        // new record appended, so today's entry moves to the end. The score > 0 check applies only
        // when no match exists, so a zero score never creates a new day entry.
        if (records.contains(currentDay)) {
            // replace today's record with the new value
            records.remove(records.indexOf(currentDay));
            records.add(currentDay);
            PrefsStore.putList(key, records);
        } else {
            if (score > 0) {
                records.add(currentDay);
                PrefsStore.putList(key, records);
            }
        }
    }

}
