/*
 * Pairs a RaceRider with a fixed index; the slot can be replaced later, but the index stays the
 * one given at construction.
 */
package pl.fennoria.speedwaychallenge26.core.model.common;

import pl.fennoria.speedwaychallenge26.core.model.common.rider.RaceRider;

public class SlotAssignment
{
    private RaceRider slot;
    private final int index;

    public SlotAssignment(RaceRider slot, int index)
    {
        this.slot = slot;
        this.index = index;
    }

    public RaceRider getSlot()
    {
        return slot;
    }

    public void setSlot(RaceRider slot)
    {
        this.slot = slot;
    }

    public int getIndex()
    {
        return index;
    }
}
