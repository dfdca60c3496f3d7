package com.training.memory.brain.logic.games.bean;

/**
 * One day's value of a category, stored in a JSON list. Two records are equal when they fall on
 * the same date, whatever their scores, so a list holds at most one record a day.
 */
public class DailyRecord {

    public int year;
    /**
     * 1 to 12, as DateUtils.getMonth gives it.
     */
    public int month;
    public int day;
    public int score;

    public DailyRecord(int year, int month, int day, int score) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.score = score;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DailyRecord)) {
            return false;
        }
        DailyRecord other = (DailyRecord) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        return (year * 12 + month) * 31 + day;
    }
}
