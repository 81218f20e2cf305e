/*
 * The replay RaceController as a client runs it: built over a Camera, it stands every rider at its
 * place in snapshot 0, and each advanceTick moves the riders to the next snapshot's position,
 * heading, speed and state.
 */
package pl.fennoria.speedwaychallenge26.core.others;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import org.junit.jupiter.api.Test;

import pl.fennoria.speedwaychallenge26.core.assets.RidingPhysics;
import pl.fennoria.speedwaychallenge26.core.enums.AnimationAfterRaceType;
import pl.fennoria.speedwaychallenge26.core.enums.RidingStyleType;
import pl.fennoria.speedwaychallenge26.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.RaceRider;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.RiderWithAttributes;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.TurnPhysicsSettings;

class RaceReplayTest {

    private static final float EAST = 3 * MathUtils.PI / 2;

    @Test
    void replayStartsAtSnapshotZeroAndFollowsEachSnapshot() {
        // Both riders stand still at x = 0, at y = -32 and y = -35, ready for the start and
        // numbered 1 and 2.
        RaceSnapshot start = new RaceSnapshot(2);
        start.setRider(0, 0, -32, 0, EAST, 0, RuntimeRiderState.ReadyForStart, 1, true, false, false, false);
        start.setRider(1, 0, -35, 0, EAST, 0, RuntimeRiderState.ReadyForStart, 2, true, false, false, false);
        RaceSnapshot next = new RaceSnapshot(2);
        // Snapshot 1 gives speed 20 at heading EAST, which the replay turns into velocity (20, 0).
        next.setRider(0, 0.5f, -32, 20, EAST, 11, RuntimeRiderState.Starting, 1, true, false, false, false);
        next.setRider(1, 0.4f, -35.1f, 18, EAST + 0.1f, 11, RuntimeRiderState.Starting, 2, true, false, false, false);
        // The controller takes its riders, settings and snapshots from the Camera.
        RaceController replay = new RaceController(new Recording(start, next));

        // Riders are looked up by the number given in setRider (1 and 2), not by array index.
        RaceRider gateOne = replay.getRiderByNumber(1);
        RaceRider gateTwo = replay.getRiderByNumber(2);
        // Before any tick, each rider already stands at its snapshot 0 position.
        assertEquals(new Vector2(0, -35), gateTwo.getPosition());
        assertEquals(0, gateOne.getSpeed());

        // advanceTick moves to tick 1, for which the camera returns the next snapshot.
        replay.advanceTick();
        assertEquals(1, replay.getTick());
        assertEquals(new Vector2(0.5f, -32), gateOne.getPosition());
        // Velocity is built from speed and heading, so it is compared within 1e-3 rather than
        // exactly.
        assertTrue(gateOne.getVelocity().epsilonEquals(20, 0, 1e-3f), gateOne.getVelocity().toString());
        assertEquals(EAST + 0.1f, gateTwo.getOrientation(), 1e-5f);
        assertEquals(18, gateTwo.getSpeed(), 1e-3f);
        assertEquals(RuntimeRiderState.Starting, gateTwo.getRuntimeState());
    }

    /**
     * A fixed two-rider Camera: getSnapshot returns start for tick 0 and next for every other
     * tick, so ticks after 1 repeat the next snapshot.
     */
    private static final class Recording implements Camera {
        private final RaceSnapshot start, next;
        private final Rider[] riders = new Rider[2];

        Recording(RaceSnapshot start, RaceSnapshot next) {
            this.start = start;
            this.next = next;
            for (int i = 0; i < 2; i++) {
                // Riders are numbered 1 and 2, have a null country and use the style at index 0.
                riders[i] = new RiderWithAttributes(i + 1, "First", "Last" + i, null, i + 1,
                        RidingStyleType.fromIndex(0), "", 0.5f, 0.5f, 0.5f);
            }
        }

        public int getRiderCount() { return 2; }
        public Rider getRider(int index) { return riders[index]; }
        public Color getTeamColor(int index) { return Color.WHITE; }
        /**
         * Heat positions, rider positions and ranks all follow the index, so rider index 0 is
         * first.
         */
        public int getHeatPositions(int index) { return index + 1; }
        public int getRiderData(int index) { return index; }
        /**
         * Each call builds new settings from the default physics.
         */
        public TurnPhysicsSettings getRaceSettings() { return new RidingPhysics().toTurnSettings(); }
        public boolean isRiderActive(int index) { return true; }
        public int getRiderPosition(int index) { return index + 1; }
        public String getRiderName(int index) { return riders[index].getLastName(); }
        public RaceSnapshot getSnapshot(short tick) { return tick == 0 ? start : next; }
        /**
         * No after-race animation is given for any tick or rider.
         */
        public AnimationAfterRaceType getAnimationAfterRace(short tick, int index) { return null; }
        public int getRank(short tick, int index) { return index + 1; }
    }
}
