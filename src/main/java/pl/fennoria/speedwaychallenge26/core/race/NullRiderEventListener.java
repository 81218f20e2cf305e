/*
 * Listener whose three callbacks do nothing, for places that need a RiderEventListener but should
 * not react.
 */
package pl.fennoria.speedwaychallenge26.core.race;

import pl.fennoria.speedwaychallenge26.core.model.common.rider.RaceRider;

public class NullRiderEventListener implements RiderEventListener {
    @Override
    public void onRiderStep(RaceRider rider, int lapIndex) {

    }

    @Override
    public void onRiderLap(RaceRider rider, int lapIndex) {

    }

    @Override
    public void onRiderPosition(RaceRider rider, int lapIndex, int sectorIndex) {

    }
}
