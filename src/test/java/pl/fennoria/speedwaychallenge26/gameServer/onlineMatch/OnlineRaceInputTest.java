/*
 * Device input reaches the bike as the server joins it: OnlineMatchRace.sendInput queues it in the
 * rider's OrderedInputBuffer, each update applies it in tick order to OnlineMatchState, and
 * PlayerRiderController steers the rider from it.
 */
package pl.fennoria.speedwaychallenge26.gameServer.onlineMatch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.math.Vector2;

import org.junit.jupiter.api.Test;

import pl.fennoria.speedwaychallenge26.core.enums.RaceState;
import pl.fennoria.speedwaychallenge26.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.RaceRider;

class OnlineRaceInputTest {

    @Test
    void acceleratedRiderLeavesTheGateAndBrakingSlowsHim() throws Exception {
        OnlineRaceFixture heat = new OnlineRaceFixture();
        RaceRider rider = heat.player();
        heat.runUntil(RaceState.Race);
        // Past the 0.1 s in which a start only earns a warning.
        for (int i = 0; i < 10; i++) heat.tick(false, false);
        Vector2 gate = rider.getPosition().cpy();

        // Pressing a pedal arms the start and releasing it fires; held again, it drives off.
        heat.tick(true, false);
        heat.tick(false, false);
        for (int i = 0; i < 60; i++) heat.tick(true, false);
        assertEquals(RuntimeRiderState.Starting, rider.getRuntimeState());
        for (int i = 0; i < 30; i++) heat.tick(false, false);

        assertEquals(RuntimeRiderState.Riding, rider.getRuntimeState());
        assertTrue(rider.getPosition().dst(gate) > 10, "moved " + rider.getPosition().dst(gate));
        float speed = rider.getVelocity().len();
        assertTrue(speed > 10, "speed " + speed);

        for (int i = 0; i < 20; i++) heat.tick(false, true);
        assertTrue(rider.getVelocity().len() < speed, "speed " + speed + " after braking " + rider.getVelocity().len());
    }
}
