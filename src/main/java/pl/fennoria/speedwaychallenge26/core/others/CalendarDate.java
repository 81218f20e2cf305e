/*
 * Wraps a mutable Calendar whose weeks start on Monday and whose first week is the one containing
 * January 1. It builds dates from a day-of-year or a week-and-weekday, shifts them, measures gaps
 * and formats them. Mutators change this instance in place, while copy, previousDay and clone
 * build independent instances from the epoch milliseconds. After each set or add the code calls
 * getTimeInMillis, which makes Calendar recompute its fields at once, so the next set or add
 * starts from normalized values.
 */
package pl.fennoria.speedwaychallenge26.core.others;

import java.util.Calendar;

import pl.fennoria.speedwaychallenge26.core.enums.WeekDay;

public class CalendarDate {

    private final Calendar calendar;

    public CalendarDate() {
        this.calendar = Calendar.getInstance();
        this.calendar.setMinimalDaysInFirstWeek(1);
        calendar.getTimeInMillis();
        this.calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.getTimeInMillis();
    }

    public CalendarDate(CalendarDate date) {
        this(date.toMillis());
    }

    public CalendarDate(long utc) {
        this();
        calendar.setTimeInMillis(utc);
        calendar.getTimeInMillis();
    }

    public CalendarDate(int year, int dayOfYear) {
        this(year, dayOfYear, 0, 0, 0);
    }

    public CalendarDate(int year, int dayOfYear, int hour) {
        this(year, dayOfYear, hour, 0, 0);
    }

    /**
     * Day 0 of January rolls back to December 31 of the previous year, so adding dayOfYear lands
     * on that day: 1 gives January 1 and 32 gives February 1. Hour, minute and second are added
     * rather than set, so hour 25 carries into 01:00 of the next day.
     */
    public CalendarDate(int year, int dayOfYear, int hour, int minute, int second) {
        this();
        calendar.set(year, Calendar.JANUARY, 0, 0, 0, 0);
        calendar.getTimeInMillis();
        // The six-argument set leaves the current milliseconds in place, and clearing them makes
        // the result land on a whole second.
        calendar.clear(Calendar.MILLISECOND);
        calendar.getTimeInMillis();
        calendar.add(Calendar.DAY_OF_YEAR, dayOfYear);
        calendar.getTimeInMillis();
        calendar.add(Calendar.HOUR_OF_DAY, hour);
        calendar.getTimeInMillis();
        calendar.add(Calendar.MINUTE, minute);
        calendar.getTimeInMillis();
        calendar.add(Calendar.SECOND, second);
        calendar.getTimeInMillis();
    }

    public CalendarDate(int year, int weekOfYear, WeekDay weekDay, int hour) {
        this();
        setWeekDayOfYear(year, weekOfYear, weekDay);
        calendar.add(Calendar.HOUR_OF_DAY, hour);
        calendar.getTimeInMillis();
    }

    public CalendarDate copy() {
        return new CalendarDate(this);
    }

    public CalendarDate previousDay() {
        CalendarDate copy = new CalendarDate(this);
        copy.addDays(-1);
        return copy;
    }

    /**
     * Starts at January 1, measures how far that day and the wanted weekday lie from Monday, and
     * moves by the difference plus whole weeks. Example: January 1 on a Wednesday with Friday of
     * week 1 gives offsets 4 and 2, so it adds 2 days to reach January 3. Monday of week 1 gives 0
     * minus 2, which lands on December 30 of the previous year.
     */
    private void setWeekDayOfYear(int year, int weekOfYear, WeekDay weekDay) {
        int newDayOfWeek = weekDay.getCalendarDayOfWeek();
        if (newDayOfWeek < Calendar.SUNDAY || newDayOfWeek > Calendar.SATURDAY) {
            throw new IllegalArgumentException("invalid dayOfWeek: " + newDayOfWeek);
        }
        calendar.set(year, Calendar.JANUARY, 1, 0, 0, 0);
        calendar.clear(Calendar.MILLISECOND);
        int currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int firstDayOfWeek = calendar.getFirstDayOfWeek();
        int offsetDays;
        offsetDays = newDayOfWeek - firstDayOfWeek;
        if (offsetDays < 0) {
            offsetDays += 7;
        }
        int currentOffset;
        // Only Sunday comes before Monday in Calendar numbering, and it wraps to offset 6.
        if (currentDayOfWeek >= calendar.getFirstDayOfWeek())
            currentOffset = currentDayOfWeek - firstDayOfWeek;
        else
            currentOffset = 7 - (firstDayOfWeek - currentDayOfWeek);
        int daysToAdd = offsetDays - currentOffset;
        daysToAdd += 7 * (weekOfYear - 1);
        if (daysToAdd != 0) {
            calendar.add(Calendar.DAY_OF_YEAR, daysToAdd);
        }
    }

    public int getWeekOfYear() {
        int week = calendar.get(Calendar.WEEK_OF_YEAR);
        // Because week 1 holds January 1, late-December days can report week 1. From day of year
        // 358 on, such a day gets the calendar's maximum week number instead, so it stays in the
        // old year.
        if (week == 1 && getDayOfYear() >= 358) {
            week = calendar.getMaximum(Calendar.WEEK_OF_YEAR);
        }
        return week;
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    public void setYear(int year) {
        calendar.set(Calendar.YEAR, year);
        calendar.getTimeInMillis();
    }

    public int getMonth() {
        return calendar.get(Calendar.MONTH);
    }

    public int getDayOfMonth() {
        return calendar.get(Calendar.DATE);
    }

    public int getHour() {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Changes this instance and returns it, not a copy.
     */
    public CalendarDate withHour(int hour) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.getTimeInMillis();
        return this;
    }

    public int getMinute() {
        return calendar.get(Calendar.MINUTE);
    }

    public void setMinute(int minute) {
        calendar.set(Calendar.MINUTE, minute);
        calendar.getTimeInMillis();
    }

    public int getSecond() {
        return calendar.get(Calendar.SECOND);
    }

    public int getDayOfYear() {
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    public long toMillis() {
        return calendar.getTimeInMillis();
    }

    public WeekDay getWeekDay() {
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY: return WeekDay.Sunday;
            case Calendar.MONDAY: return WeekDay.Monday;
            case Calendar.TUESDAY: return WeekDay.Tuesday;
            case Calendar.WEDNESDAY: return WeekDay.Wednesday;
            case Calendar.THURSDAY: return WeekDay.Thursday;
            case Calendar.FRIDAY: return WeekDay.Friday;
            case Calendar.SATURDAY: return WeekDay.Saturday;
            // Reached only for a day-of-week value outside Sunday through Saturday.
            default: return null;
        }
    }

    public void addDays(int days) {
        calendar.add(Calendar.DATE, days);
        calendar.getTimeInMillis();
    }

    public void addMinutes(int minutes) {
        calendar.add(Calendar.MINUTE, minutes);
        calendar.getTimeInMillis();
    }

    /**
     * Truncates twice, first to whole seconds and then to whole minutes: 150,500 ms gives 150 s,
     * then 2.5, returned as 2. Negative gaps truncate toward zero.
     */
    public long minutesUntil(CalendarDate to) {
        float seconds = millisUntil(to) / 1000.f;
        float minutes = (long) seconds / 60f;
        return (long) minutes;
    }

    private long millisUntil(CalendarDate to) {
        return to.toMillis() - this.toMillis();
    }

    public boolean isLastDayOfYear() {
        return (getMonth() == Calendar.DECEMBER) && (getDayOfMonth() == 31);
    }

    /**
     * Integer division drops partial days, so a 36-hour gap gives 1. Each date's zone and
     * daylight-saving offset is added first, so a span across a clock change counts in local days.
     */
    public int daysUntil(CalendarDate to) {
        return (int)((to.localMillis() - localMillis()) / 1000 / 60 / 60 / 24);
    }

    private long localMillis() {
        return toMillis() + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
    }

    @Override
    public String toString() {
        return String.format("%04d-%02d-%02d",
                getYear(),
                getMonth() + 1,
                getDayOfMonth());
    }

    public String formatDateTime() {
        return String.format("%04d-%02d-%02d %02d:%02d:%02d",
                getYear(),
                getMonth() + 1,
                getDayOfMonth(),
                getHour(),
                getMinute(),
                getSecond());
    }

    public String formatDateHourMinute() {
        return String.format("%04d-%02d-%02d, %02d:%02d",
                getYear(),
                getMonth() + 1,
                getDayOfMonth(),
                getHour(),
                getMinute());
    }

    /**
     * Returns the live Calendar, so changes made through it alter this date.
     */
    public Calendar getCalendar() {
        return calendar;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

}
