/*
 * Replays a race from a Camera source one tick at a time. The constructor builds one RaceRider per
 * source index and places each at its tick-0 position. Each advanceTick moves the counter on,
 * copies that tick's snapshot onto the riders and then notifies the listener. Rider i always reads
 * slot i of every snapshot. Lookups that take a RaceRider find its index by identity and fall back
 * to -1, "" or false for a rider this controller does not hold.
 */
package pl.fennoria.speedwaychallenge26.core.others;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

import pl.fennoria.speedwaychallenge26.core.enums.AnimationAfterRaceType;
import pl.fennoria.speedwaychallenge26.core.enums.RaceState;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.RaceRider;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.RiderRaceEntry;

public class RaceController {

    private final Camera source;
    private final RaceRider[] riders;
    private TickListener listener;
    private short tick;

    public RaceController(Camera source) {
        this.source = source;
        // The array length follows getRiderCount, which also bounds the snapshot indexes read
        // later.
        this.riders = new RaceRider[source.getRiderCount()];
        for (int i = 0; i < riders.length; i++) {
            Rider rider = source.getRider(i);
            Color teamColor = source.getTeamColor(i);
            int gate = source.getHeatPositions(i);
            RiderRaceEntry riderRaceEntry = new RiderRaceEntry(rider, teamColor, gate, false);
            riders[i] = new RaceRider(riderRaceEntry, source.getRiderData(i), source.getRaceSettings());
        }
        placeRidersAtStart();
    }

    public boolean isRiderActive(RaceRider rider) {
        int index = indexOfRider(rider);
        if (index != -1) {
            return source.isRiderActive(index);
        }
        return false;
    }

    public int getRiderPosition(RaceRider rider) {
        int index = indexOfRider(rider);
        if (index != -1) {
            return source.getRiderPosition(index);
        }
        return -1;
    }

    public String getRiderName(RaceRider rider) {
        int index = indexOfRider(rider);
        if (index != -1) {
            return source.getRiderName(index);
        }
        return "";
    }

    public RaceRider getRiderByNumber(int raceNumber) {
        for (RaceRider rider : riders) {
            // Matches on the entry's gate and returns the first match, or null when no rider has
            // that gate.
            if (rider.getEntry().getGate() == raceNumber) {
                return rider;
            }
        }
        return null;
    }

    private int indexOfRider(RaceRider rider) {
        for (int i = 0; i < riders.length; i++) {
            // Compares by reference, so an equal but distinct RaceRider is not found.
            if (riders[i] == rider) {
                return i;
            }
        }
        return -1;
    }

    private void placeRidersAtStart() {
        for (int i = 0; i < riders.length; i++) {
            RaceRider rider = riders[i];
            RaceSnapshot snapshot = source.getSnapshot((short) 0);
            rider.setPosition(new Vector2(snapshot.getPosX(i), snapshot.getPosY(i)), false);
        }
    }

    public void advanceTick() {
        // The counter moves first, so the first call reads snapshot 1 and snapshot 0 serves only
        // as the start layout. As a short, the counter wraps to -32768 after 32767.
        tick++;
        RaceSnapshot snapshot = source.getSnapshot(tick);
        for (int i = 0; i < riders.length; i++) {
            RaceRider rider = riders[i];
            if (rider != null) {
                rider.endFrame();
                rider.setMotion(
                        snapshot.getPosX(i),
                        snapshot.getPosY(i),
                        snapshot.getSpeed(i),
                        snapshot.getHeading(i),
                        snapshot.getAcceleration(i));
                rider.setLane(snapshot.getLane(i));
                rider.setOnTrack(snapshot.isInside(i));

                rider.setCrashed(snapshot.isCrashed(i));
                // finish runs once, on the first tick on which the snapshot reports the rider
                // finished.
                if (snapshot.isFinished(i) && !rider.isFinished()) {
                    rider.finish();
                }

                // enterState runs only when the snapshot's state differs from the rider's current
                // one.
                if (rider.getRuntimeState() != snapshot.getRiderState(i)) {
                    rider.enterState(snapshot.getRiderState(i), 0f);
                }

                // A non-null type for this tick and rider starts that animation, and null means no
                // animation.
                AnimationAfterRaceType animationAfterRaceType = source.getAnimationAfterRace(tick, i);
                if (animationAfterRaceType != null) {
                    rider.setAnimation(animationAfterRaceType);
                }
                rider.setPitting(snapshot.isPitting(i));
            }
        }
        // The listener is called after every rider is updated, so it sees the new tick's state.
        if (listener != null) {
            listener.onTick(tick);
        }
    }

    public RaceState getRaceState() {
        return source.getSnapshot(tick).getRaceState();
    }

    public short getTick() {
        return tick;
    }

    public void reset() {
        // Only positions return to snapshot 0; other rider fields keep their values until the next
        // advanceTick.
        tick = 0;
        placeRidersAtStart();
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    public Camera getSource() {
        return source;
    }

    /**
     * Takes a source index rather than a RaceRider and reads the rank for the current tick.
     */
    public int getRankOf(int index) {
        return source.getRank(tick, index);
    }
}
