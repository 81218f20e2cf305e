/*
 * Holds one moment of a race as parallel per-rider arrays indexed by rider slot, plus the overall
 * race state. Capacity is fixed at construction. setRider writes every field of one slot at once,
 * and the getters read single fields back by the same index. RaceController reads positions,
 * motion, lane, flags and rider state from it on each tick.
 */
package pl.fennoria.speedwaychallenge26.core.others;

import java.util.Arrays;

import pl.fennoria.speedwaychallenge26.core.enums.RaceState;
import pl.fennoria.speedwaychallenge26.core.enums.RuntimeRiderState;

public class RaceSnapshot {
    /**
     * This state is race-wide rather than per rider. It stays null until setRaceState is called
     * and is left out of equals and hashCode.
     */
    private RaceState raceState;
    /**
     * Per-slot motion values that RaceController passes to each rider's setMotion on every tick.
     */
    private final float[] posX;
    private final float[] posY;
    private final float[] speed;
    private final float[] heading;
    private final float[] acceleration;
    private final boolean[] crashed;
    private final boolean[] pitting;

    private final RuntimeRiderState[] riderState;
    private final int[] lane;
    private final boolean[] inside;
    private final boolean[] finished;

    /**
     * All arrays share this length, so indexes 0 to capacity - 1 are valid for every field.
     * riderState entries stay null until they are set.
     */
    public RaceSnapshot(int capacity) {
        posX = new float[capacity];
        posY = new float[capacity];
        speed = new float[capacity];
        heading = new float[capacity];
        acceleration = new float[capacity];
        riderState = new RuntimeRiderState[capacity];
        lane = new int[capacity];
        inside = new boolean[capacity];
        crashed = new boolean[capacity];
        finished = new boolean[capacity];
        pitting = new boolean[capacity];
    }

    public void setRaceState(RaceState state) {
        this.raceState = state;
    }

    public RaceState getRaceState() {
        return this.raceState;
    }

    /**
     * An out-of-range index throws at the first array write, before any field is stored.
     */
    public void setRider(int index, float posX, float posY, float speed, float heading,
                         float acceleration, RuntimeRiderState riderState, int lane,
                         boolean inside, boolean crashed, boolean finished, boolean pitting) {
        this.posX[index] = posX;
        this.posY[index] = posY;
        this.speed[index] = speed;
        this.heading[index] = heading;
        this.acceleration[index] = acceleration;
        this.riderState[index] = riderState;
        this.lane[index] = lane;
        this.inside[index] = inside;
        this.crashed[index] = crashed;
        this.finished[index] = finished;
        this.pitting[index] = pitting;
    }

    public float getPosX(int index) {
        return posX[index];
    }

    public float getPosY(int index) {
        return posY[index];
    }

    public float getHeading(int index) {
        return heading[index];
    }

    public float getAcceleration(int index) {
        return acceleration[index];
    }

    public float getSpeed(int index) {
        return speed[index];
    }

    public RuntimeRiderState getRiderState(int index) {
        return riderState[index];
    }

    public int getLane(int index) {
        return lane[index];
    }

    public boolean isInside(int index) {
        return inside[index];
    }

    public boolean isCrashed(int index) {
        return crashed[index];
    }

    public boolean isFinished(int index) {
        return finished[index];
    }

    public boolean isPitting(int index) {
        return pitting[index];
    }

    /**
     * Compares the per-rider arrays element by element, except lane. Snapshots that differ only in
     * lane or raceState are therefore equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RaceSnapshot snapshot = (RaceSnapshot) o;
        if (!Arrays.equals(posX, snapshot.posX)) return false;
        if (!Arrays.equals(posY, snapshot.posY)) return false;
        if (!Arrays.equals(speed, snapshot.speed)) return false;
        if (!Arrays.equals(heading, snapshot.heading)) return false;
        if (!Arrays.equals(acceleration, snapshot.acceleration)) return false;
        if (!Arrays.equals(riderState, snapshot.riderState)) return false;
        if (!Arrays.equals(inside, snapshot.inside)) return false;
        if (!Arrays.equals(crashed, snapshot.crashed)) return false;
        if (!Arrays.equals(pitting, snapshot.pitting)) return false;
        return Arrays.equals(finished, snapshot.finished);
    }

    @Override
    public int hashCode() {
        // Hashes the same arrays that equals compares, folding each in with the factor 31, so
        // equal snapshots get equal hashes.
        int result = Arrays.hashCode(posX);
        result = 31 * result + Arrays.hashCode(posY);
        result = 31 * result + Arrays.hashCode(speed);
        result = 31 * result + Arrays.hashCode(heading);
        result = 31 * result + Arrays.hashCode(acceleration);
        result = 31 * result + Arrays.hashCode(riderState);
        result = 31 * result + Arrays.hashCode(inside);
        result = 31 * result + Arrays.hashCode(crashed);
        result = 31 * result + Arrays.hashCode(finished);
        result = 31 * result + Arrays.hashCode(pitting);
        return result;
    }
}
