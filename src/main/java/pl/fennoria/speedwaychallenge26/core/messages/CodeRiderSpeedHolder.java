/*
 * Plain mutable holder for a short code, a TrackSegmentData and a short speed; every field has a
 * setter, with no validation and no serialization.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

public class CodeRiderSpeedHolder {
    private short code;
    /**
     * Held by reference: getSegments returns the same object, so changes made through it are seen
     * by every holder that shares it.
     */
    private TrackSegmentData segments;
    private short speed;

    public CodeRiderSpeedHolder(short code, TrackSegmentData segments, short speed) {
        this.code = code;
        this.segments = segments;
        this.speed = speed;
    }
    public short getCode() {
        return code;
    }

    public void setCode(short val) {
        code = val;
    }

    public TrackSegmentData getSegments() {
        return segments;
    }

    public void setSegments(TrackSegmentData val) {
        segments = val;
    }

    public short getSpeed() {
        return speed;
    }

    public void setSpeed(short val) {
        speed = val;
    }
}
