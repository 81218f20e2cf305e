/*
 * Pairs a RaceRider with a fixed index; the rider can be replaced later, but the index stays the
 * one given at construction.
 */
package pl.fennoria.speedwaychallenge26.core.model.common;

import pl.fennoria.speedwaychallenge26.core.model.common.rider.RaceRider;

public class SlotAssignment
{
    private RaceRider rider;
    private final int index;

    public SlotAssignment(RaceRider rider, int index)
    {
        this.rider = rider;
        this.index = index;
    }

    public RaceRider getRider()
    {
        return rider;
    }

    public void setRider(RaceRider rider)
    {
        this.rider = rider;
    }

    public int getIndex()
    {
        return index;
    }
}
