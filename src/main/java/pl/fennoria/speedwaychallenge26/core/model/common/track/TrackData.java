/*
 * Groups a track's layout, boundary geometry, AI paths and pit-lane environment in one holder;
 * only the pit lane can be replaced after construction.
 */
package pl.fennoria.speedwaychallenge26.core.model.common.track;

import com.badlogic.gdx.math.Polygon;

public class TrackData {
    private final TrackGeometry boundaries;
    private final TrackMap layout;
    private final TrackAIPaths aiPaths;
    private TrackEnvironment pitLane;

    /**
     * The parameter order differs from the field order: layout comes before boundaries.
     */
    public TrackData(TrackMap layout, TrackGeometry boundaries, TrackAIPaths aiPaths, TrackEnvironment pitLane) {
        this.layout = layout;
        this.boundaries = boundaries;
        this.aiPaths = aiPaths;
        this.pitLane = pitLane;
    }

    public TrackMap getLayout() {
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
