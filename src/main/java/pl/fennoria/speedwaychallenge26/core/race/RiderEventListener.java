/*
 * Receives rider progress from AbstractRiderAgent: sector passes, pit-entry lap passes and lap
 * advances, each with a zero-based lap index.
 */
package pl.fennoria.speedwaychallenge26.core.race;

import pl.fennoria.speedwaychallenge26.core.model.common.rider.RaceRider;

public interface RiderEventListener {

    void onRiderStep(RaceRider rider, int lapIndex);

    void onRiderLap(RaceRider rider, int lapIndex);

    void onRiderPosition(RaceRider rider, int lapIndex, int sectorIndex);

}
