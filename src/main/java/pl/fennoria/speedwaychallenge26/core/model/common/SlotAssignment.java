/*
 * Pairs a RiderSlot with a fixed index; the slot can be replaced later, but the index stays the
 * one given at construction.
 */
package pl.fennoria.speedwaychallenge26.core.model.common;

import pl.fennoria.speedwaychallenge26.core.model.common.rider.RiderSlot;

public class SlotAssignment
{
    private RiderSlot slot;
    private final int index;

    public SlotAssignment(RiderSlot slot, int index)
    {
        this.slot = slot;
        this.index = index;
    }

    public RiderSlot getSlot()
    {
        return slot;
    }

    public void setSlot(RiderSlot slot)
    {
        this.slot = slot;
    }

    public int getIndex()
    {
        return index;
    }
}
