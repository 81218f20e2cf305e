/*
 * Callbacks a Competition sends when a result is set or updated, a substitution is recorded, a leg
 * is done and the round ends.
 */
package pl.fennoria.speedwaychallenge26.core.model.common.competition;

import pl.fennoria.speedwaychallenge26.core.model.common.Injury;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.RiderRaceEntry;

public interface CompetitionListener {
    void onResult(RiderRaceEntry result);

    Injury createResultLabel(RiderRaceEntry itm);

    void onLegResult(Competition com, Substitution sub);

    void onLegStarted(Heat leg);

    void onRoundEnd(Competition com);
}
