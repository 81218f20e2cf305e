/*
 * Receives a rider's runtime state changes; RaceController registers itself through
 * RaceRider.addStateListener.
 */
package pl.fennoria.speedwaychallenge26.core.race;

import pl.fennoria.speedwaychallenge26.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.RaceRider;

public interface RiderStateListener {

    public void onRiderStateChanged(RaceRider rider, RuntimeRiderState state);

}
