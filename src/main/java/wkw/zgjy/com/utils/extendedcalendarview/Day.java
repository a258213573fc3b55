package wkw.zgjy.com.utils.extendedcalendarview;

/**
 * A calendar date; the month is 0-based as in Calendar.MONTH.
 */
public class Day {
    /**
     * Immutable. Nothing checks the values, so day 0 or month 12 are stored as given.
     */
    private final int year, month, day;

    public Day(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
