/*
 * RaceRider rules the race rests on: state changes reach the listeners and a finish is final; a
 * bike turned far across its motion slips, builds stress and straightens out; in a contact the
 * rider who runs into the other is at fault.
 */
package pl.fennoria.speedwaychallenge26.core.model.common.rider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import pl.fennoria.speedwaychallenge26.core.assets.RidingPhysics;
import pl.fennoria.speedwaychallenge26.core.enums.RuntimeRiderState;

class RaceRiderTest {

    /**
     * The heading these tests call east, 3π/2 radians; a rider placed this way moves along +x when
     * its velocity is (20, 0).
     */
    private static final float EAST = 3 * MathUtils.PI / 2;
    /**
     * One tick at 45 ticks per second, about 0.0222 s; 45 of them make one second.
     */
    private static final float TICK = 1f / 45f;

    private static RaceRider riderAt(float x, float y) {
        // Each rider gets index 0, a null first argument and turn settings built from the default
        // physics.
        RaceRider rider = new RaceRider(null, 0, new RidingPhysics().toTurnSettings());
        rider.placeAt(new Vector2(x, y), EAST);
        return rider;
    }

    @Test
    void stateChangesReachListenersAndAFinishIsFinal() {
        RaceRider rider = riderAt(0, 0);
        List<RuntimeRiderState> heard = new ArrayList<>();
        rider.addStateListener((r, state) -> heard.add(state));

        // enterState returns true when the state is taken; the float is the time recorded for
        // entering it.
        assertTrue(rider.enterState(RuntimeRiderState.Riding, 3f));
        assertTrue(rider.enterState(RuntimeRiderState.Finish, 50f));
        // Once Finish is entered, a later state is refused with false, and no listener call is
        // made.
        assertFalse(rider.enterState(RuntimeRiderState.GrassRiding, 51f));

        assertEquals(List.of(RuntimeRiderState.Riding, RuntimeRiderState.Finish), heard);
        assertEquals(RuntimeRiderState.Finish, rider.getRuntimeState());
        // The time stored for Finish is the one passed on entry, 50, not the 51 of the refused
        // change.
        assertEquals(50f, rider.getStateTime(RuntimeRiderState.Finish));
    }

    @Test
    void bikeTurnedAcrossItsMotionSlipsAndStraightensOut() {
        RaceRider rider = riderAt(0, 0);
        rider.setMaxLinearAcceleration(12f);
        rider.setSteeringLimit(0.0075f);
        rider.setSpeedFactor(1f);
        // The bike moves at 20 along x, then is turned 60° (converted to radians for rotate), so
        // it points across its motion.
        rider.getVelocity().set(20, 0);
        rider.rotate(60 * MathUtils.degRad);
        // getAngle reports in degrees the 60° that was given to rotate in radians.
        assertEquals(60f, rider.getAngle(), 0.01f);

        rider.advance(TICK, false, 0f, 90);
        assertTrue(rider.isUnstable());
        assertEquals(1, rider.getSlipCount());
        assertTrue(rider.getStress() > 0);

        // One more simulated second of ticks takes the slip count back to 0 and brings the angle
        // under 15°.
        for (int i = 0; i < 45; i++) rider.advance(TICK, false, 0f, 90);
        assertEquals(0, rider.getSlipCount());
        assertTrue(Math.abs(rider.getAngle()) < 15, "angle " + rider.getAngle());
    }

    @Test
    void riderRunningIntoAnotherIsAtFault() {
        RaceRider behind = riderAt(0, 0);
        // The rider ahead starts 1.5 units further along x and is slower, 15 against 20, so the
        // gap closes at 5 units per second.
        RaceRider ahead = riderAt(1.5f, 0);
        behind.getVelocity().set(20, 0);
        ahead.getVelocity().set(15, 0);

        // Both sides register the same contact at the same time, and the fault goes to the faster
        // rider coming from behind.
        behind.registerContact(ahead, 12.3f);
        ahead.registerContact(behind, 12.3f);

        assertTrue(behind.isAtFault());
        assertFalse(ahead.isAtFault());
        assertSame(behind, ahead.getLastContact());
        assertEquals(12.3f, ahead.getLastContactTime());
        // Registering a contact alone leaves isColliding false; it becomes true only after
        // endFrame.
        assertFalse(behind.isColliding());
        behind.endFrame();
        assertTrue(behind.isColliding());
    }
}
