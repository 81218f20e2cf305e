/*
 * Abstract item with a capacity fixed at construction and a single in-use flag; tryAcquire claims
 * the flag once and release clears it for the next claim.
 */
package pl.fennoria.speedwaychallenge26.core.model.common;

public abstract class Consumable
{
    private final int capacity;
    private boolean used;

    public Consumable(int capacity)
    {
        this.capacity = capacity;
    }

    public boolean hasCapacity()
    {
        return capacity > 0;
    }

    public int getCapacity()
    {
        return capacity;
    }

    // Items without a capacity are always available
    public boolean isAvailable()
    {
        return (capacity <= 0) || !used;
    }

    public void release()
    {
        this.used = false;
    }

    /**
     * Returns true only for the call that switches used from false to true; later calls fail until
     * release is called.
     */
    public boolean tryAcquire()
    {
        if (!this.used)
        {
            this.used = true;
            return true;
        }

        return false;
    }

    public abstract String getLabel();
    public abstract String getDescription();
}
