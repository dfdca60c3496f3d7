/*
 * Checks DateUtils' calendar helpers with the default zone and locale pinned, so results do not
 * depend on the machine. setUp picks a zone whose spring-forward falls inside the tested March
 * dates, and a locale whose weeks start on Monday. tearDown puts back the defaults captured when
 * the instance was built. Every instant comes from at(), which reads its fields in the pinned
 * zone.
 */
package com.training.memory.brain.logic.games.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtilsTest {

    /**
     * Captured when the field is initialised, before setUp replaces the default, so tearDown can
     * restore the machine's own zone.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() {
        // Clocks go forward on Sunday 10 March 2024 there; weeks start on Monday in France.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        Locale.setDefault(Locale.FRANCE);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    /**
     * The month is 1-based here; Calendar counts from 0, hence month - 1.
     */
    private static long at(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes minutes, seconds and milliseconds left over from the current time, so
        // each value is an exact hour.
        calendar.clear();
        calendar.set(year, month - 1, day, hour, 0);
        return calendar.getTimeInMillis();
    }

    @Test
    public void weeksBetweenCountsSundayWeeksAcrossDaylightSaving() {
        // Sunday 3 March and Saturday 9 March fall in the same Sunday-started week, and that
        // counts as 1, so the count is inclusive.
        assertEquals(1, DateUtils.weeksBetween(at(2024, 3, 3, 1), at(2024, 3, 9, 23)));
        // One day apart but across a Sunday boundary gives 2, so weeks are counted by week start
        // and not by 7-day spans; 10 March is also the spring-forward day.
        assertEquals(2, DateUtils.weeksBetween(at(2024, 3, 9, 12), at(2024, 3, 10, 12)));
        // Week starts an hour short of 7 and 14 days apart, either order.
        assertEquals(2, DateUtils.weeksBetween(at(2024, 3, 18, 9), at(2024, 3, 11, 9)));
        // Saturday 9 to Sunday 17 touches the weeks starting 3, 10 and 17 March, so 3.
        assertEquals(3, DateUtils.weeksBetween(at(2024, 3, 9, 12), at(2024, 3, 17, 12)));
    }

    @Test
    public void daysMonthsAndPatterns() {
        // Months come back 1-based. 23:00 on 31 January in New York is already 1 February in UTC,
        // so the result shows the default zone is used.
        assertEquals(1, DateUtils.getMonth(at(2024, 1, 31, 23)));
        assertEquals(31, DateUtils.getDayOfMonth(at(2024, 1, 31, 23)));
        // The same holds for the year: 23:00 on 31 December is the next year in UTC, yet 2023 is
        // expected.
        assertEquals(2023, DateUtils.getYear(at(2023, 12, 31, 23)));
        assertTrue(DateUtils.isSameDay(at(2024, 3, 9, 0), at(2024, 3, 9, 23)));
        assertFalse(DateUtils.isSameDay(at(2024, 3, 9, 23), at(2024, 3, 10, 0)));
        // The same day of the year, a year apart.
        assertFalse(DateUtils.isSameDay(at(2023, 3, 9, 12), at(2024, 3, 8, 12)));
        assertTrue(DateUtils.isToday(System.currentTimeMillis()));
        // 25 hours back always lands on an earlier calendar date, even across a one-hour clock
        // change.
        assertFalse(DateUtils.isToday(System.currentTimeMillis() - 25 * 3600 * 1000L));
        // Parsing and then formatting with the same pattern gives back the input text.
        assertEquals("2024-03-09", DateUtils.formatDate(DateUtils.parseDate("2024-03-09", "yyyy-MM-dd"), "yyyy-MM-dd"));
        // Text that does not match the pattern yields null, not an exception.
        assertNull(DateUtils.parseDate("9 March", "yyyy-MM-dd"));
    }
}
