/*
 * Static calendar helpers that work in the device's default time zone and locale. weeksBetween
 * counts calendar weeks by first cutting each timestamp to midnight through a format-and-parse
 * round trip in startOfDay, then moving it back to its Sunday in startOfWeek. The remaining
 * methods compare or extract calendar fields from epoch milliseconds.
 */
package com.training.memory.brain.logic.games.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    /**
     * Returns 1 when both times fall in the same Sunday-started week and adds one per week between
     * them, in either order. Example: a Tuesday and the Thursday nine days later have week starts
     * seven days apart, so 7 / 7 + 1 gives 2. If the catch runs, the initial 1 is returned.
     */
    public static long weeksBetween(long startTimeMillis, long endTimeMillis) {
        long weeksNum = 1;

        try {
            Date startWeek = startOfWeek(startOfDay(startTimeMillis));
            Date endWeek = startOfWeek(startOfDay(endTimeMillis));

            Calendar startDate = Calendar.getInstance();
            startDate.setTime(startWeek);
            // Zeroes the time of day again after the week shift, so the subtraction below compares
            // midnights.
            startDate.set(Calendar.HOUR_OF_DAY, startDate.getMinimum(Calendar.HOUR_OF_DAY));
            startDate.set(Calendar.MINUTE, startDate.getMinimum(Calendar.MINUTE));
            startDate.set(Calendar.SECOND, startDate.getMinimum(Calendar.SECOND));
            startDate.set(Calendar.MILLISECOND, startDate.getMinimum(Calendar.MILLISECOND));
            Calendar endDate = Calendar.getInstance();
            endDate.setTime(endWeek);
            endDate.set(Calendar.HOUR_OF_DAY, startDate.getMinimum(Calendar.HOUR_OF_DAY));
            endDate.set(Calendar.MINUTE, startDate.getMinimum(Calendar.MINUTE));
            endDate.set(Calendar.SECOND, startDate.getMinimum(Calendar.SECOND));
            endDate.set(Calendar.MILLISECOND, startDate.getMinimum(Calendar.MILLISECOND));
            // Whole days between the two week starts, made positive. Rounded, because a week
            // that crosses a daylight-saving change is an hour short of or over seven days.
            long diff = Math.abs(Math.round((endDate.getTime().getTime() - startDate.getTime().getTime()) / (1000.0 * 60 * 60 * 24)));
            weeksNum = diff / 7 + 1;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return weeksNum;
    }

    public static String formatDate(Date date, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        return simpleDateFormat.format(date);
    }

    /**
     * Builds a new formatter on each call and returns null, after printing the stack trace, when
     * the text does not match the pattern.
     */
    public static Date parseDate(String strDate, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        Date date = null;
        try {
            date = simpleDateFormat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * With Sunday as the first day, setting DAY_OF_WEEK to Sunday moves a date back to the start
     * of its week: a Wednesday goes back three days and a Sunday stays put, with the time of day
     * kept.
     */
    private static Date startOfWeek(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.SUNDAY);
        cal.setTime(date);
        int firstDayIndex = cal.getFirstDayOfWeek();
        cal.set(Calendar.DAY_OF_WEEK, firstDayIndex);
        return cal.getTime();
    }

    private static Date startOfDay(long timeMillis) throws ParseException {
        return parseDate(formatDate(new Date(timeMillis), "yyyy-MM-dd"), "yyyy-MM-dd");
    }

    /**
     * Timestamps a day or more in the past fail fast. Within that window only DAY_OF_YEAR is
     * compared, which still tells today from yesterday because the two are under 24 hours apart.
     * Future timestamps pass the first check and are decided by the day-of-year test alone.
     */
    public static boolean isToday(long timeMillis) {
        if (System.currentTimeMillis() - timeMillis < 86400000L) {
            Calendar today = Calendar.getInstance();
            Calendar date = Calendar.getInstance();
            date.setTimeInMillis(timeMillis);
            return today.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR);
        }
        return false;
    }

    public static int getDayOfMonth(long timeMillis) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(timeMillis);
        return date.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Formats both timestamps to whole seconds and parses them back, dropping milliseconds, then
     * compares era, year and day of year; any exception yields false.
     */
    public static boolean isSameDay(long date1, long date2) {

        try {
            Calendar myCal_date1 = Calendar.getInstance();
            Calendar myCal_date2 = Calendar.getInstance();
            SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            String d1 = df1.format(date1);
            String d2 = df2.format(date2);
            Date date_1 = df1.parse(d1);
            Date date_2 = df2.parse(d2);
            myCal_date1.setTime(date_1);
            myCal_date2.setTime(date_2);

            return myCal_date1 != null && myCal_date2 != null
                    && myCal_date1.get(Calendar.ERA) == myCal_date2.get(Calendar.ERA)
                    && myCal_date1.get(Calendar.YEAR) == myCal_date2.get(Calendar.YEAR)
                    && myCal_date1.get(Calendar.DAY_OF_YEAR) == myCal_date2.get(Calendar.DAY_OF_YEAR);


        } catch (Exception e) {

            e.printStackTrace();

            return false;
        }

    }
    
    /**
     * Adds one because Calendar.MONTH counts from 0, so the result runs 1 to 12.
     */
    public static int getMonth(long timeMillis) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(timeMillis);
        return date.get(Calendar.MONTH) + 1;
    }

    public static int getYear(long timeMillis) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(timeMillis);
        return date.get(Calendar.YEAR);
    }

}
