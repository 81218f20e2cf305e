/*
 * Holds the six path plans the AI uses on a track: four start plans chosen by gate, one for
 * leaving the first turn and one for normal riding. getPathForGate maps a gate number to a start
 * plan according to the field size.
 */
package pl.fennoria.speedwaychallenge26.core.model.common.track;

import java.io.Serializable;

public class TrackAIPaths implements Serializable {
    private TrackPathPlan _startPathsForGateA;
    private TrackPathPlan _startPathsForGateB;
    private TrackPathPlan _startPathsForGateC;
    private TrackPathPlan _startPathsForGateD;
    private TrackPathPlan _firstTurnExitPathsForRider;
    private TrackPathPlan _ridePathsForRider;

    /**
     * Leaves every plan null.
     */
    public TrackAIPaths() {
    }

    public TrackAIPaths(TrackPathPlan startPathsForGateA, TrackPathPlan startPathsForGateB, TrackPathPlan startPathsForGateC, TrackPathPlan startPathsForGateD, TrackPathPlan firstTurnExitPathsForRider, TrackPathPlan ridePathsForRider) {
        _startPathsForGateA = startPathsForGateA;
        _startPathsForGateB = startPathsForGateB;
        _startPathsForGateC = startPathsForGateC;
        _startPathsForGateD = startPathsForGateD;
        _firstTurnExitPathsForRider = firstTurnExitPathsForRider;
        _ridePathsForRider = ridePathsForRider;
    }

    /**
     * With six competitors, gate 1 maps to A, gates 2 and 3 to B, gates 4 and 5 to C, and anything
     * else to D. With any other count, gates 1 to 3 map to A to C, and every other value,
     * including 0 or 4, falls through to D.
     */
    public TrackPathPlan getPathForGate(int gate, int competitorsCount) {
        if (competitorsCount == 6) {
            if (gate == 1) return _startPathsForGateA;
            if (gate == 2 || gate == 3) return _startPathsForGateB;
            if (gate == 4 || gate == 5) return _startPathsForGateC;
            return _startPathsForGateD;
        } else {
            if (gate == 1) return _startPathsForGateA;
            if (gate == 2) return _startPathsForGateB;
            if (gate == 3) return _startPathsForGateC;
            return _startPathsForGateD;
        }
    }

    public TrackPathPlan getFirstTurnExitPaths() {
        return _firstTurnExitPathsForRider;
    }

    public TrackPathPlan getRidePaths() {
        return _ridePathsForRider;
    }

}
