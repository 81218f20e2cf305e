/*
 * Sorts riders by grip for one fixed track condition through getGripFor, and swaps the arguments
 * when descending. compare casts both objects to Rider, so any other element type throws
 * ClassCastException.
 */
package pl.fennoria.speedwaychallenge26.core.model.common.rider;

import java.util.Comparator;

import pl.fennoria.speedwaychallenge26.core.enums.TrackGrip;

public class RiderComparator implements Comparator {

    private final TrackGrip grip;
    private final boolean descending;

    public RiderComparator(TrackGrip grip, boolean descending) {
        this.grip = grip;
        this.descending = descending;
    }

    public int compareByGrip(Rider o1, Rider o2) {
        if (this.descending) {
            return Float.compare(o2.getGripFor(this.grip), o1.getGripFor(this.grip));
        } else {
            return Float.compare(o1.getGripFor(this.grip), o2.getGripFor(this.grip));
        }
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByGrip((Rider)o1, (Rider)o2);
    }
}
