/*
 * The seven week days, Monday first, each with its java.util.Calendar DAY_OF_WEEK number.
 */
package pl.fennoria.speedwaychallenge26.core.enums;

import java.util.Calendar;

public enum WeekDay {
    Monday(Calendar.MONDAY),
    Tuesday(Calendar.TUESDAY),
    Wednesday(Calendar.WEDNESDAY),
    Thursday(Calendar.THURSDAY),
    Friday(Calendar.FRIDAY),
    Saturday(Calendar.SATURDAY),
    Sunday(Calendar.SUNDAY);

    private final int calendarDayOfWeek;

    WeekDay(int calendarDayOfWeek) {
        this.calendarDayOfWeek = calendarDayOfWeek;
    }

    public int getCalendarDayOfWeek() {
        return calendarDayOfWeek;
    }
}
