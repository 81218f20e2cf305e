/*
 * Groups a track's layout, boundary geometry, AI paths and pit-lane environment in one holder;
 * only the pit lane can be replaced after construction.
 */
package pl.fennoria.speedwaychallenge26.core.model.common.track;

import com.badlogic.gdx.math.Polygon;

public class TrackData {
    private final TrackGeometry boundaries;
    private final TrackData2 layout;
    private final TrackAIPaths aiPaths;
    private TrackEnvironment pitLane;

    /**
     * The parameter order differs from the field order: layout comes before boundaries.
     */
    public TrackData(TrackData2 layout, TrackGeometry boundaries, TrackAIPaths aiPaths, TrackEnvironment pitLane) {
        this.layout = layout;
        this.boundaries = boundaries;
        this.aiPaths = aiPaths;
        this.pitLane = pitLane;
    }

    public TrackData2 getLayout() {
        return layout;
    }

    public TrackGeometry getBoundaries() {
        return boundaries;
    }

    /**
     * The infield grass polygon, the area a defective or fallen rider is sent to and looked up in.
     */
    public Polygon getArea() {
        return boundaries.getPitArea();
    }

    public TrackAIPaths getAiPaths() {
        return aiPaths;
    }

    public TrackEnvironment getPitLane() {
        return pitLane;
    }

    public void setPitLane(TrackEnvironment pitLane) {
        this.pitLane = pitLane;
    }
}
