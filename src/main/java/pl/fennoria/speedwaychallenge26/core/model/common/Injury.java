/*
 * Describes an injury as a type with a start and end date, either given or rolled at random, and
 * supports shortening the recovery period. Both dates are copied on construction, and shortenBy
 * replaces the end date with a new object.
 */
package pl.fennoria.speedwaychallenge26.core.model.common;

import com.badlogic.gdx.math.RandomXS128;

import java.util.Random;

import pl.fennoria.speedwaychallenge26.core.enums.InjuryType;
import pl.fennoria.speedwaychallenge26.core.others.CalendarDate;

public class Injury
{
    private final InjuryType injuryType;
    private final CalendarDate startTime;
    private CalendarDate endTime;

    public Injury(InjuryType injuryType, CalendarDate startTime, CalendarDate endTime)
    {
        this.injuryType = injuryType;
        this.startTime = startTime.copy();
        this.endTime = endTime.copy();
    }

    public static Injury randomInjury(CalendarDate time)
    {
        Random random = new RandomXS128();
        InjuryType type = InjuryType.values()[random.nextInt(InjuryType.values().length)];

        // Spine injuries are rerolled once to make them rarer
        if (type == InjuryType.SpineInjury)
        {
            type = InjuryType.values()[random.nextInt(InjuryType.values().length)];
        }

        // The number of weeks runs from the minimum up to one less than the maximum; for example,
        // bounds 2 and 6 give nextInt(4), so 2 to 5 weeks, or 14 to 35 days.
        int weeks = type.getMinBreakInWeeks() + random.nextInt(type.getMaxBreakInWeeks() - type.getMinBreakInWeeks());

        CalendarDate recovery = new CalendarDate(time);
        recovery.addDays(weeks * 7);

        return new Injury(type, time, recovery);
    }

    public CalendarDate getStartTime()
    {
        return this.startTime;
    }

    public CalendarDate getEndTime()
    {
        return this.endTime;
    }

    public int shortenBy(float factor)
    {
        int shorten = 0;
        int days = this.startTime.daysUntil(this.endTime);

        if (days > 6)
        {
            // Removes half the span scaled by factor, truncated; a 20-day injury with factor 0.5
            // loses 5 days and ends 15 days after its start. Spans of six days or less are left
            // unchanged and return 0.
            shorten = (int) (days * 0.5f * factor);

            days -= shorten;

            this.endTime = new CalendarDate(this.startTime);
            this.endTime.addDays(days);
        }

        return shorten;
    }

    public int getWeeks()
    {
        return Math.round(startTime.daysUntil(endTime) / 7.0f);
    }

    public InjuryType getInjuryType()
    {
        return injuryType;
    }
}
