/*
 * Callback for objects that must react whenever the race moves to a new RaceState.
 */
package pl.fennoria.speedwaychallenge26.core.race;

import pl.fennoria.speedwaychallenge26.core.enums.RaceState;

public interface RaceStateListener {
    void onRaceStateChanged(RaceState raceState);
}
