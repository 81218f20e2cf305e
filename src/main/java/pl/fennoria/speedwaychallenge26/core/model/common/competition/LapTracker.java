/*
 * Holds a fixed set of laps and derives progress from them. The current lap is the last one whose
 * start time is set, and starting the next lap means setting the start time of the lap after it.
 * Laps are expected to start in order, because the current index is found by scanning from the
 * end.
 */
package pl.fennoria.speedwaychallenge26.core.model.common.competition;

public class LapTracker {
    private final Lap[] laps;

    public LapTracker(int count) {
        this.laps = new Lap[count];
        for (int i = 0; i < this.laps.length; i++) {
            // Lap numbers are 1-based, while getLap takes a 0-based index.
            this.laps[i] = new Lap(i + 1);
        }
    }

    public boolean isLastLap(Lap lap) {
        return this.laps[this.laps.length - 1] == lap;
    }

    public boolean hasMoreLaps() {
        Lap currentLap = getCurrentLap();
        if (currentLap != null) {
            return !isLastLap(currentLap);
        }
        // Before any lap has started there are still laps to come.
        return true;
    }

    public Lap getCurrentLap() {
        int currentIndex = getCurrentIndex();
        if (currentIndex != -1) {
            return this.laps[currentIndex];
        }
        return null;
    }

    public Lap getLap(int lap) {
        if (lap < 0 || lap >= this.laps.length) {
            return null;
        }
        return this.laps[lap];
    }

    public void startNextLap(float startTime) {
        int currentIndex = getCurrentIndex() + 1;
        // Once the last lap has started, further calls do nothing.
        if (currentIndex < this.laps.length) {
            this.laps[currentIndex].setStartTime(startTime);
        }
    }

    // Sums passed sectors up to the first lap with none passed.
    public int getSectorCount() {
        // Laps with 4, 4, 2 and 0 passed sectors give 10, and sectors passed in a later lap are
        // not counted after that zero.
        int count = 0;
        for (Lap lap : this.laps) {
            int sectorsPassed = lap.countSectorsPassed();
            if (sectorsPassed == 0) {
                break;
            }
            count += sectorsPassed;
        }
        return count;
    }

    public int getTotalSectors() {
        return this.laps.length * Lap.SECTORS;
    }

    public boolean isFirstSectorPassed() {
        return this.laps[0].isSectorPassed(1);
    }

    public boolean isLastLapFinished() {
        if (this.laps.length > 0) {
            return this.laps[this.laps.length - 1].isEndTimeSet();
        }
        return false;
    }

    // Index of the latest lap that has been started, or -1.
    private int getCurrentIndex() {
        for (int i = this.laps.length - 1; i >= 0; i--) {
            if (this.laps[i].isStartTimeSet()) {
                return i;
            }
        }
        return -1;
    }
}
