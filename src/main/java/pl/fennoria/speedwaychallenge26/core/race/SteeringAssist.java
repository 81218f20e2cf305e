/*
 * Keeps a rider's bike against the track's inner boundary each frame by correcting its velocity
 * and speed. update first asks TrackSensor whether the bike's polygons cross the infield line, and
 * if they do, deflects the velocity along the crossing normal. steer then uses the two
 * TrackProximity probes to turn the velocity relative to the nearest boundary point. Both paths
 * use blend and write directly into the RaceRider's velocity vector. slipping is set to true once a
 * collision-enabled correction happens, and nothing here sets it back.
 */
package pl.fennoria.speedwaychallenge26.core.race;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import pl.fennoria.speedwaychallenge26.core.model.common.rider.BikeGeometry;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.RaceRider;
import pl.fennoria.speedwaychallenge26.core.model.common.track.TrackGeometry;

public class SteeringAssist {
    private static final float SLIP_THRESHOLD = 0.2f;

    /**
     * These scratch vectors are reused by blend to avoid allocating each frame. blend returns
     * tmpResult itself, so its value is overwritten by the next call.
     */
    private final Vector2 tmpProjection = new Vector2(), tmpResult = new Vector2();
    private final RaceRider rider;
    private ControlState controls;
    private boolean slipping;
    private final TrackProximity leftProximity, rightProximity;
    private final TrackSensor trackSensor;
    /**
     * Time of the last crossing handled in update, used for the half-second acceleration window.
     */
    private float lastUpdate;

    public SteeringAssist(TrackGeometry track, RaceRider rider) {
        this.rider = rider;
        BikeGeometry bikeGeometry = rider.getBike();
        leftProximity = new TrackProximity(track, bikeGeometry.getLeftPolygon());
        rightProximity = new TrackProximity(track, bikeGeometry.getRightPolygon());
        trackSensor = new TrackSensor(track, bikeGeometry);
    }

    public void update(boolean enableCollisions, float time, boolean steerWithCollisionsEnabled) {
        // Every slow-down is halved when steerWithCollisionsEnabled is false.
        float speedMult = steerWithCollisionsEnabled ? 1.0f : .5f;
        if (trackSensor.update()) {
            float steerLevel = 0f;
            float steerSpeed = 0f;
            if (trackSensor.isHit()) {
                // Accelerating into the line within 0.5 of lastUpdate pushes back harder (8) and
                // brakes more (0.3) than a plain touch (0.01).
                if (controls != null && controls.getAccelerate() && time < lastUpdate + 0.5f) {
                    steerSpeed = 8;
                    rider.slowDown(0.3f * speedMult);
                } else {
                    rider.slowDown(0.01f * speedMult);
                }
            } else {
                steerSpeed = 5f;
                rider.slowDown(0.3f * speedMult);
                // Reached when only the right polygon crosses. The bike turns by the difference
                // between its heading-to-normal angle and 90 degrees, multiplied by minus degRad,
                // which is pi/180. For example, an angle of 100 degrees rotates by about -0.1745.
                float sideDeg = rider.getDirection().angleDeg(trackSensor.getNormal());
                rider.rotate(-MathUtils.degRad * (sideDeg - 90));
            }

            // With collisions enabled, this overrides both branches above: only 20 percent of the
            // velocity across the normal is kept, and a push of 2 replaces the component along it.
            if (enableCollisions) {
                steerLevel = 0.8f;
                steerSpeed = 2f;
                slipping = true;
            }
            Vector2 steerTo = blend(trackSensor.getNormal(), steerLevel, steerSpeed);
            rider.getVelocity().set(steerTo);
            lastUpdate = time;
        }
        steer(enableCollisions, time, speedMult);
    }

    public boolean isSlipping() {
        return slipping;
    }

    private void steer(boolean enableCollisions, float time, float speedMult) {
        leftProximity.update();
        rightProximity.update();
        if (leftProximity.isOnTrack() || rightProximity.isOnTrack()) {
            float steerLevel = 0f;
            float steerSpeed = 0f;
            boolean isLeftLonger = false;
            Vector2 leftNearest = leftProximity.getNearest();
            Vector2 rightNearest = rightProximity.getNearest();
            Vector2 nearest = rightNearest;
            // The probe whose offset to the boundary is longer is chosen, and isLeftLonger records
            // which one it was.
            if (leftNearest.len2() > rightNearest.len2()) {
                nearest = leftNearest;
                isLeftLonger = true;
            }
            rider.setBoundaryOffset(nearest);
            float sideDeg = nearest.angleDeg(rider.getVelocity());
            // This is the velocity component across the boundary. At sideDeg 90 it is zero, and at
            // sideDeg 180 it equals the full speed.
            float sideAccel = MathUtils.sinDeg(sideDeg - 90) * rider.getVelocity().len();
            if ((sideAccel > 9 || rider.isColliding()) && enableCollisions) {
                steerLevel = 0.8f;
                slipping = true;
            }
            // rideTrack stays true while the last contact is less than SLIP_THRESHOLD (0.2) old.
            boolean rideTrack = time - rider.getLastContactTime() < SLIP_THRESHOLD;
            Vector2 steerTo = nearest.nor();
            if (sideAccel > 5) {
                if (!rideTrack) {
                    rider.slowDown(0.2f * speedMult);
                }
            } else if (!isLeftLonger) {
                steerSpeed = 0.8f;
            }
            steerTo = blend(steerTo, steerLevel, steerSpeed);
            // The velocity is replaced when the bike is not riding the track, or when the
            // corrected vector's squared length exceeds 700, a speed of about 26.5.
            if (!rideTrack || steerTo.len2() > 700) {
                rider.getVelocity().set(steerTo);
            }
        }
    }

    /**
     * Splits the velocity into its part along direction and the remainder. The remainder is scaled
     * by 1 - turnFactor, and the along-direction part is replaced by reflectFactor units pointing
     * against it. direction must be unit length for the projection to be correct. For example,
     * velocity (3,4), direction (0,1), turn 0 and reflect 5 give a remainder of (3,0) and a result
     * of (3,-5). A zero projection stays zero after nor, so in that case no push is added.
     */
    private Vector2 blend(Vector2 direction, float turnFactor, float reflectFactor) {
        Vector2 main = rider.getVelocity();
        Vector2 onProjection = tmpProjection.set(direction).scl(main.dot(direction));
        Vector2 resulting = tmpResult.set(main).sub(onProjection);
        resulting.scl(1 - turnFactor);
        return resulting.sub(onProjection.nor().scl(reflectFactor));
    }

    public void setControls(ControlState controls) {
        this.controls = controls;
    }
}
