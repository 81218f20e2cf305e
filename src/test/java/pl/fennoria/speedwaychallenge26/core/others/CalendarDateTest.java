/*
 * CalendarDate: week days with weeks starting on Monday, and day arithmetic across a month end
 * and across a clock change.
 */
package pl.fennoria.speedwaychallenge26.core.others;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.TimeZone;

import org.junit.jupiter.api.Test;

import pl.fennoria.speedwaychallenge26.core.enums.WeekDay;

class CalendarDateTest {

    @Test
    void weekDayOfWeekOneStartsInTheOldYear() {
        // 1 January 2025 is a Wednesday, so Monday of week 1 is 30 December 2024.
        assertEquals(WeekDay.Wednesday, new CalendarDate(2025, 1).getWeekDay());
        CalendarDate monday = new CalendarDate(2025, 1, WeekDay.Monday, 10);
        assertEquals("2024-12-30", monday.toString());
        assertEquals(WeekDay.Monday, monday.getWeekDay());
        assertEquals(WeekDay.Sunday, new CalendarDate(2025, 2, WeekDay.Sunday, 0).getWeekDay());
    }

    @Test
    void addingDaysCrossesTheMonthEnd() {
        CalendarDate leapDay = new CalendarDate(2024, 60);
        assertEquals("2024-02-29", leapDay.toString());
        CalendarDate later = leapDay.copy();
        later.addDays(2);
        assertEquals("2024-03-02", later.toString());
        assertEquals(WeekDay.Saturday, later.getWeekDay());
        assertEquals(2, leapDay.daysUntil(later));
        assertEquals("2024-02-28", leapDay.previousDay().toString());

        // Clocks went forward on 31 March 2024 in Warsaw, so that day had 23 hours.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Warsaw"));
        try {
            assertEquals(2, new CalendarDate(2024, 90).daysUntil(new CalendarDate(2024, 92)));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
