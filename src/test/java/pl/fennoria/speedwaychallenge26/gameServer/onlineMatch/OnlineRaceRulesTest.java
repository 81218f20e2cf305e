/*
 * Race rules of an online heat: a start before the Race state is a false start that excludes the
 * rider and stops the heat; a defect, or input far behind the race, excludes the rider;
 * overlapping riders are pushed apart, in position and in velocity.
 */
package pl.fennoria.speedwaychallenge26.gameServer.onlineMatch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.math.Vector2;

import org.junit.jupiter.api.Test;

import pl.fennoria.speedwaychallenge26.core.enums.RaceState;
import pl.fennoria.speedwaychallenge26.core.enums.RiderState;
import pl.fennoria.speedwaychallenge26.core.messages.ControlFlags;
import pl.fennoria.speedwaychallenge26.core.messages.ShortRefHolder;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.RaceRider;
import pl.fennoria.speedwaychallenge26.core.race.CollisionResolver;

class OnlineRaceRulesTest {

    @Test
    void startDuringCountdownIsAFalseStartAndStopsTheHeat() throws Exception {
        OnlineRaceFixture heat = new OnlineRaceFixture();
        heat.runUntil(RaceState.Countdown);
        heat.tick(true, false);
        heat.tick(false, false);
        heat.tick(false, false);

        assertEquals(RiderState.ExcludedForFalseStart, heat.player().getEntry().getState());
        assertEquals(RaceState.Stopped, heat.ranking.getState());
    }

    @Test
    void defectExcludesTheRider() throws Exception {
        OnlineRaceFixture heat = new OnlineRaceFixture();
        heat.runUntil(RaceState.Race);
        for (int i = 0; i < 10; i++) heat.tick(false, false);
        heat.tick(true, false);
        heat.tick(false, false);
        for (int i = 0; i < 30; i++) heat.tick(true, false);

        heat.race.defectRider("d1");
        heat.tick(true, false);

        assertEquals(RiderState.ExcludedForDefect, heat.player().getEntry().getState());
        assertEquals(RaceState.Race, heat.ranking.getState());
    }

    @Test
    void inputMoreThanASecondBehindTheRaceIsADefect() throws Exception {
        OnlineRaceFixture heat = new OnlineRaceFixture();
        heat.runUntil(RaceState.Race);
        short frame = heat.race.getTick();
        // Two seconds pass with no input from d1, then its next frame arrives.
        for (int i = 0; i < 90; i++) heat.race.update();
        heat.race.sendInput("d1", new ShortRefHolder(frame, new ControlFlags(true, false)));
        heat.race.update();
        heat.race.update();

        assertEquals(RiderState.ExcludedForDefect, heat.player().getEntry().getState());
    }

    @Test
    void overlappingRidersArePushedApart() throws Exception {
        OnlineRaceFixture heat = new OnlineRaceFixture();
        RaceRider first = heat.ranking.getRider(0);
        RaceRider second = heat.ranking.getRider(1);
        // Both face +x; the second bike half a metre to the left of the first, which drifts into it.
        second.placeAt(first.getPosition().cpy().add(0, 0.5f), heat.ranking.getOwner().getStartAngle());
        first.getVelocity().set(10, 3);
        second.getVelocity().set(10, 3);
        float before = first.getPosition().dst(second.getPosition());

        new CollisionResolver(heat.ranking, heat.race.getRiders()).update(CompetitionManager.TIME_STEP);

        assertTrue(first.getPosition().dst(second.getPosition()) > before);
        // Each takes its share of the push on its velocity too, away from the other.
        assertTrue(first.getVelocity().y < 3);
        assertTrue(second.getVelocity().y > 3, "second " + second.getVelocity());
        assertEquals(second, first.getLastContact());
    }
}
