/*
 * Receives a rider's runtime state changes; RaceController registers itself through
 * Rider2.addStateListener.
 */
package pl.fennoria.speedwaychallenge26.core.race;

import pl.fennoria.speedwaychallenge26.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.Rider2;

public interface RiderStateListener {

    public void onRiderStateChanged(Rider2 rider, RuntimeRiderState state);

}
