/*
 * Mutable, serializable date-time used both as a row's value and as a saved-state entry. -1 in a
 * field means unset, and month is 1-based.
 */
package com.cyteto.main.ui.activities.logs.model;

import java.io.Serializable;
import java.util.Calendar;
import java.util.TimeZone;

public class DateTimeValue implements Serializable {
    private DateTimeValue() { }

    public int year = -1;
    public int month = -1;
    public int day = -1;

    public int hour = -1;
    public int minute = -1;

    /**
     * Uses today's date with the hour set one below the current hour, floored at 0. For example,
     * 14:20 gives 13:20 and 00:30 gives 0:30; the month is shifted to 1-based.
     */
    public static DateTimeValue now() {
        DateTimeValue value = new DateTimeValue();

        TimeZone timeZone = TimeZone.getDefault();
        Calendar calendar = Calendar.getInstance(timeZone);

        value.year = calendar.get(Calendar.YEAR);
        value.month = calendar.get(Calendar.MONTH) + 1;
        value.day = calendar.get(Calendar.DAY_OF_MONTH);
        value.hour = Math.max(0, calendar.get(Calendar.HOUR_OF_DAY) - 1);
        value.minute = calendar.get(Calendar.MINUTE);

        return value;
    }

    public static DateTimeValue empty() {
        return new DateTimeValue();
    }

    /**
     * Only a value with all five fields unset counts as empty.
     */
    public boolean isEmpty() {
        return year == -1 && month == -1 && day == -1 &&
                hour == -1 && minute == -1;
    }

    /**
     * Stores the month exactly as passed; the date picker's callback passes a 1-based month. When
     * no hour is set yet, the current hour and minute are filled in.
     */
    public void setDate(int year, int monthZeroBased, int dayOfMonth) {
        this.year = year;
        this.month = monthZeroBased;
        this.day = dayOfMonth;

        if (hour == -1) {
            TimeZone timeZone = TimeZone.getDefault();
            Calendar calendar = Calendar.getInstance(timeZone);

            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
        }
    }

    /**
     * The date is filled only while the year is unset, taken from today moved by
     * dayIncrementIfNeeded (for example, -1 gives yesterday); a date already chosen is kept, and
     * the increment is ignored.
     */
    public void setTime(int hourOfDay, int minuteOfHour, int dayIncrementIfNeeded) {
        hour = hourOfDay;
        minute = minuteOfHour;

        if (year == -1) {
            TimeZone timeZone = TimeZone.getDefault();
            Calendar calendar = Calendar.getInstance(timeZone);

            calendar.add(Calendar.DAY_OF_MONTH, dayIncrementIfNeeded);

            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }
    }
}
