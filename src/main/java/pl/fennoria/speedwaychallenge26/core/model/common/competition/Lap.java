/*
 * Records the progress of one lap: which of its four sectors have been passed, optional start and
 * end times, and a finished flag. Each time has its own flag, so an unset time can be told apart
 * from a stored value. The tracker uses the start flag to find the current lap, and sector flags
 * only ever change from false to true.
 */
package pl.fennoria.speedwaychallenge26.core.model.common.competition;

public class Lap {
    private final boolean[] sectorPassed;
    private boolean finished;
    /**
     * Set only by setStartTime, so a start time of zero still counts as set.
     */
    private boolean hasStartTime;
    private boolean hasEndTime;
    private float startTime;
    private float endTime;
    private final int number;
    public static final int SECTORS = 4;

    public Lap(int number) {
        this.number = number;
        this.sectorPassed = new boolean[SECTORS];
    }

    public int getNumber() {
        return this.number;
    }

    public void setStartTime(float startTime) {
        this.startTime = startTime;
        this.hasStartTime = true;
    }

    public void setEndTime(float endTime) {
        this.endTime = endTime;
        this.hasEndTime = true;
    }

    public boolean isStartTimeSet() {
        return this.hasStartTime;
    }

    public boolean isEndTimeSet() {
        return this.hasEndTime;
    }

    public float getEndTime() {
        return this.endTime;
    }

    public float getDuration() {
        // An unset time reads as 0, so the result is only meaningful once both times are set;
        // start 12.5 and end 31.0 give 18.5.
        return this.endTime - this.startTime;
    }

    public boolean isSectorPassed(int sector) {
        // Valid sector indices are 0 to SECTORS-1; any other index throws
        // ArrayIndexOutOfBoundsException.
        return this.sectorPassed[sector];
    }

    public boolean isFinished() {
        return this.finished;
    }

    public void markSectorPassed(int sector) {
        this.sectorPassed[sector] = true;
    }

    public void markFinished() {
        this.finished = true;
    }

    public boolean allSectorsPassed() {
        for (boolean passed : this.sectorPassed) {
            if (!passed) {
                return false;
            }
        }

        return true;
    }

    public boolean anySectorPassed() {
        for (boolean passed : this.sectorPassed) {
            if (passed) {
                return true;
            }
        }

        return false;
    }

    public int countSectorsPassed() {
        int count = 0;
        for (boolean passed : this.sectorPassed) {
            if (passed)
                count++;
        }

        return count;
    }
}
