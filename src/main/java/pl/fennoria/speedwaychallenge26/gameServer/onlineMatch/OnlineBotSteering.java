/*
 * Steers a rider in an online race on top of RiderSteering. It marks the rider ReadyForStart as
 * soon as the race waits for riders. Each new wheelie angle is broadcast through the
 * OnlineMatchRace, keyed by the rider's position, before it is applied.
 */
package pl.fennoria.speedwaychallenge26.gameServer.onlineMatch;

import pl.fennoria.speedwaychallenge26.core.enums.RaceState;
import pl.fennoria.speedwaychallenge26.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.RaceRider;
import pl.fennoria.speedwaychallenge26.core.race.RiderSteering;

public class OnlineBotSteering extends RiderSteering {
    private final OnlineMatchRace matchRace;

    public OnlineBotSteering(OnlineMatchRace race, RaceRider rider) {
        super(race, rider, false, true);

        this.matchRace = race;
    }

    @Override
    public void onRaceStateChanged(RaceState raceState) {
        super.onRaceStateChanged(raceState);

        if (raceState == RaceState.WaitingForRiders) {
            setPendingState(RuntimeRiderState.ReadyForStart);
        }
    }

    @Override
    protected void applyWheelieAngle(int wheelieAngle) {
        // The rider's current angle is compared before super applies the new one, so an unchanged
        // angle sends nothing.
        if (rider.getWheelieAngle() != wheelieAngle) {
            matchRace.broadcastWheelieAngle(((Rider) rider.getEntry().getRider()).getPosition(), wheelieAngle);
        }

        super.applyWheelieAngle(wheelieAngle);
    }
}
