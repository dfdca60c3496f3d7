/*
 * Checks the week calendar on the old main screen. It shows one page per week from the install
 * week to the current one and opens on the last page. The day labels run from Sunday, each cell
 * shows its day of the month, and the cells show a tick on each stored done day and a circle on
 * today. A second test builds WeekFragment alone in a time zone where a clock change skips
 * midnight and checks that the cell for that day still shows its number.
 */
package com.training.memory.brain.logic.games.view.weekcalender;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.training.memory.brain.logic.games.R;
import com.training.memory.brain.logic.games.activity.OldMainActivity;
import com.training.memory.brain.logic.games.manager.PrefsStore;

import androidx.fragment.app.FragmentActivity;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WeekCalenderTest {

    @Test
    public void onePageAWeekSinceInstallSundayToSaturdayWithDoneDaysTicked() {
        long now = System.currentTimeMillis();
        // Install 15 days ago; the page count then depends on today's weekday, worked out below.
        PrefsStore.putLong("brain_pref_key_app_install_time", now - 15 * 86400000L);
        // The done day is 14 days back at its start, the same weekday two weeks earlier, which
        // lands on the first checked page.
        DateTime twoWeeksAgo = new DateTime(now).minusDays(14).withTimeAtStartOfDay();
        PrefsStore.putList("brain_pref_key_complete_workout_date_long_list", Collections.singletonList(twoWeeksAgo.getMillis()));
        OldMainActivity activity = Robolectric.buildActivity(OldMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        WeekCalender calendar = activity.findViewById(R.id.week_calendar);
        int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Fifteen days back from a Sunday falls three weeks back, otherwise two.
        int pages = weekday == Calendar.SUNDAY ? 4 : 3;
        assertEquals(pages, calendar.pagerAdapter.getCount());
        // The calendar opens on the last page, the current week.
        assertEquals(pages - 1, calendar.viewPager.getCurrentItem());
        GridView header = calendar.findViewById(R.id.gridView);
        assertEquals("Sun", header.getAdapter().getItem(0));
        assertEquals("Sat", header.getAdapter().getItem(6));

        // Checks only the last three pages, so on a Sunday the oldest page is skipped.
        for (int page = pages - 3; page < pages; page++) {
            GridView week = (GridView) calendar.pagerAdapter.getItem(page).getView();
            // Sunday of the page's week: step back whole weeks, then back by the weekday's offset
            // from Sunday.
            DateTime sunday = new DateTime(now).minusWeeks(pages - 1 - page).minusDays(weekday - Calendar.SUNDAY);
            for (int day = 0; day < 7; day++) {
                TextView cell = week.getChildAt(day).findViewById(R.id.daytext);
                assertEquals(String.valueOf(sunday.plusDays(day).getDayOfMonth()), cell.getText().toString());
                // The done cell is today's column on the page two weeks back, and today's cell is
                // the same column on the last page; the others have no background, read as 0.
                boolean done = page == pages - 3 && day == weekday - Calendar.SUNDAY;
                boolean today = page == pages - 1 && day == weekday - Calendar.SUNDAY;
                int expected = done ? R.drawable.icon_circle_gou : today ? R.drawable.holo_circle : 0;
                assertEquals(expected, cell.getBackground() == null ? 0 : shadowOf(cell.getBackground()).getCreatedFromResId());
            }
        }
    }

    /** Where a clock change skips midnight, that day's cell still shows. */
    @Test
    public void aDayWithoutMidnightStillShows() {
        DateTimeZone zone = DateTimeZone.getDefault();
        DateTimeZone.setDefault(DateTimeZone.forID("America/Sao_Paulo"));
        try {
            WeekFragment week = new WeekFragment();
            Bundle args = new Bundle();
            // Clocks went forward at midnight on Sunday 4 November 2018 there.
            args.putSerializable("date_key", new DateTime(2018, 11, 4, 12, 0));
            week.setArguments(args);
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // commitNow attaches the fragment at once, so its view exists before the looper is
            // idled.
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, week).commitNow();
            shadowOf(Looper.getMainLooper()).idle();
            // Column 0 is Sunday, the day of the clock change.
            TextView sunday = ((GridView) week.getView()).getChildAt(0).findViewById(R.id.daytext);
            assertEquals("4", sunday.getText().toString());
        } finally {
            DateTimeZone.setDefault(zone);
        }
    }
}
