/*
 * One rider's moving bike in a race, and the gdx-ai Steerable the bots' FollowPath drives. The
 * agent steers the heading (orientation, radians in [0, 2π), 0 = +y, counter-clockwise) and sets
 * the limits; advance then integrates one tick: drive along the heading, the velocity turning
 * toward the heading and losing its sideways part by the TurnPhysicsSettings tables, rolling
 * friction, grass, and the top speed set by the speed factor. The angle is the slide in degrees
 * from the velocity to the heading, positive when the heading points left of the motion. Sliding
 * past SLIP_ANGLE counts slips and builds stress; a stressed rider is recovering and does not
 * steer. enterState is the only way into a new runtime state and tells every RiderStateListener.
 * Contacts from the collision pass give the last contact, its time and the fault. The
 * BikeGeometry follows every move and turn.
 */
package pl.fennoria.speedwaychallenge26.core.model.common.rider;

import com.badlogic.gdx.ai.steer.SteerableAdapter;
import com.badlogic.gdx.ai.utils.Location;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge26.core.enums.AnimationAfterRaceType;
import pl.fennoria.speedwaychallenge26.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge26.core.model.common.competition.Lap;
import pl.fennoria.speedwaychallenge26.core.race.RiderStateListener;

public class RaceRider extends SteerableAdapter<Vector2> {
    /**
     * Rolling and sideways friction values are shares of the velocity per 1/45 s server tick.
     */
    private static final float FRICTION_STEP = 1f / 45f;
    /**
     * Top speed in world units (metres) per second; also the gdx-ai linear speed limit.
     */
    private static final float MAX_SPEED = 30f;
    /**
     * Below this speed the bike has no slide angle and counts as not moving.
     */
    private static final float MIN_SPEED = 0.5f;
    /**
     * Deceleration, per second, of a bike above its top speed (0 for a stopped or fallen bike).
     */
    private static final float BRAKE = 10f;
    /**
     * Extra friction share per tick while the front wheel is on the infield grass.
     */
    private static final float GRASS_FRICTION = 0.02f;
    private static final float SLIP_ANGLE = 45f;
    /**
     * Stress grows by the degrees slid past SLIP_ANGLE per second and falls by this much per
     * second otherwise; above RECOVERY_STRESS the rider is recovering.
     */
    private static final float STRESS_RECOVERY = 20f;
    private static final float RECOVERY_STRESS = 50f;
    private static final int SLOWDOWN_TICKS = 45;

    private final RiderRaceEntry entry;
    private final TurnPhysicsSettings turn;
    private final BikeGeometry bike = new BikeGeometry();
    private final Vector2 position = new Vector2(), velocity = new Vector2(), direction = new Vector2();
    private final Vector2 tmp = new Vector2(), boundaryOffset = new Vector2();
    private float orientation, angle, lateral;
    private float maxLinearAcceleration, friction, speedFactor;
    private boolean locked, assisted, steerLeft, steerRight, onTrack = true;

    private RuntimeRiderState state = RuntimeRiderState.NotSet;
    private final float[] stateTimes = new float[RuntimeRiderState.values().length];
    private final ArrayList<RiderStateListener> listeners = new ArrayList<>();
    private float startTime;
    private int score, lap, wheelieAngle;
    private boolean stopped, fallen;
    private int slipCount, slowdownCounter;
    private float stress;
    private AnimationAfterRaceType animation;

    private RaceRider lastContact;
    /**
     * Race time of the last contact; minus infinity until the first one.
     */
    private float lastContactTime = Float.NEGATIVE_INFINITY;
    private boolean contact, colliding, atFault;

    /**
     * Replay only.
     */
    private boolean finished, pitting;
    private int lane;

    /**
     * The variant (0..19) is drawn by the ranking for the rider's look; the physics does not use
     * it.
     */
    public RaceRider(RiderRaceEntry entry, int variant, TurnPhysicsSettings turn) {
        this.entry = entry;
        this.turn = turn;
        setOrientation(0f);
    }

    public RiderRaceEntry getEntry() {
        return entry;
    }

    // Steerable

    @Override
    public Vector2 getPosition() {
        return position;
    }

    @Override
    public Vector2 getLinearVelocity() {
        return velocity;
    }

    @Override
    public float getOrientation() {
        return orientation;
    }

    @Override
    public void setOrientation(float orientation) {
        this.orientation = ((orientation % MathUtils.PI2) + MathUtils.PI2) % MathUtils.PI2;
        VectorAngles.vectorFromAngle(direction, this.orientation);
        updateAngle();
        bike.update(position, direction, this.orientation);
    }

    @Override
    public float getMaxLinearAcceleration() {
        return maxLinearAcceleration;
    }

    @Override
    public void setMaxLinearAcceleration(float maxLinearAcceleration) {
        this.maxLinearAcceleration = maxLinearAcceleration;
    }

    @Override
    public float getMaxLinearSpeed() {
        return MAX_SPEED;
    }

    @Override
    public Location<Vector2> newLocation() {
        return new RiderLocation();
    }

    // Motion

    public Vector2 getVelocity() {
        return velocity;
    }

    /**
     * The unit heading, kept in step with the orientation.
     */
    public Vector2 getDirection() {
        return direction;
    }

    public float getSpeed() {
        return velocity.len();
    }

    public float getAngle() {
        return angle;
    }

    public float getLateral() {
        return lateral;
    }

    /**
     * Distance the next advance shifts the bike sideways; positive is to the left of the heading.
     */
    public void setLateral(float lateral) {
        this.lateral = lateral;
    }

    /**
     * Stands the rider at the given point with the given orientation, ready for a new run of the
     * heat: no motion, laps or contacts from an earlier run.
     */
    public void placeAt(Vector2 pos, float angle) {
        position.set(pos);
        velocity.setZero();
        stopped = fallen = atFault = false;
        speedFactor = stress = 0f;
        slipCount = slowdownCounter = lap = 0;
        animation = null;
        lastContact = null;
        lastContactTime = Float.NEGATIVE_INFINITY;
        setOrientation(angle);
    }

    public void move(float dx, float dy) {
        position.add(dx, dy);
        bike.update(position, direction, orientation);
    }

    public void rotate(float radians) {
        setOrientation(orientation + radians);
    }

    /**
     * Turns a bike-local point (forward = +y) into world coordinates.
     */
    public Vector2 localToWorld(Vector2 local, Vector2 out) {
        return out.set(local).rotateRad(orientation).add(position);
    }

    /**
     * One physics step; frontInInfield adds grass friction and maxAngle caps the slide angle. The
     * race time is not needed by this model.
     */
    public void advance(float delta, boolean frontInInfield, float raceTime, int maxAngle) {
        if (slowdownCounter > 0) slowdownCounter--;
        // The lateral move shifts the bike sideways, to the left of the heading when positive.
        position.add(-direction.y * lateral, direction.x * lateral);
        float slide = Math.abs(angle);
        // The speed factor scales the drive and the top speed; a stopped or fallen bike has none.
        float topSpeed = stopped || fallen ? 0f : MAX_SPEED * speedFactor;
        if (topSpeed > 0 && !locked) {
            velocity.mulAdd(direction, maxLinearAcceleration * speedFactor * turn.getSpeedLeanFactor(slide) * delta);
        }
        if (assisted) {
            // An assisted bike keeps its speed along the heading and does not slide.
            velocity.set(direction).scl(Math.max(0f, velocity.dot(direction)));
        } else if (velocity.len2() > MIN_SPEED * MIN_SPEED) {
            // The velocity turns toward the heading, then loses part of its share across it.
            float rotation = turn.getRotateVelocity(slide) * turn.getTurnLeanFactor(slide) * delta;
            velocity.rotateDeg(Math.signum(angle) * Math.min(rotation, slide));
            tmp.set(direction).scl(-velocity.dot(direction)).add(velocity);
            velocity.mulAdd(tmp, -turn.getSidewaysFriction(slide) * delta / FRICTION_STEP);
        }
        float drag = friction + (frontInInfield ? GRASS_FRICTION : 0f);
        velocity.scl(Math.max(0f, 1f - drag * delta / FRICTION_STEP));
        // Above the top speed the bike brakes down to it.
        float speed = velocity.len();
        if (speed > topSpeed) velocity.limit(Math.max(topSpeed, speed - BRAKE * delta));
        position.mulAdd(velocity, delta);

        updateAngle();
        if (Math.abs(angle) > maxAngle) {
            setOrientation(orientation + (MathUtils.clamp(angle, -maxAngle, maxAngle) - angle) * MathUtils.degRad);
        }
        boolean slipping = Math.abs(angle) > SLIP_ANGLE;
        slipCount = slipping ? slipCount + 1 : 0;
        stress = Math.max(0f, stress + (slipping ? Math.abs(angle) - SLIP_ANGLE : -STRESS_RECOVERY) * delta);
        bike.update(position, direction, orientation);
    }

    // Slide angle from the velocity to the heading, 0 while (nearly) standing.
    private void updateAngle() {
        angle = velocity.len2() > MIN_SPEED * MIN_SPEED
                ? MathUtils.atan2(velocity.crs(direction), velocity.dot(direction)) * MathUtils.radDeg : 0f;
    }

    /**
     * Per-tick reset, before any motion: the lateral move is used up and the contacts of the last
     * collision pass become isColliding.
     */
    public void endFrame() {
        lateral = 0f;
        colliding = contact;
        contact = false;
    }

    /**
     * Takes the given share off the speed at once.
     */
    public void slowDown(float fraction) {
        velocity.scl(1f - fraction);
        slowdownCounter = SLOWDOWN_TICKS;
    }

    public int getSlowdownCounter() {
        return slowdownCounter;
    }

    public void setSpeedFactor(float speedFactor) {
        this.speedFactor = speedFactor;
    }

    /**
     * The agent's steering limit is the rolling friction share per tick, blended from the lateral
     * grip and the slope between the settings' frictionMin and frictionMax.
     */
    public void setSteeringLimit(float friction) {
        this.friction = friction;
    }

    /**
     * A locked bike gets no drive.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setAssisted(boolean assisted) {
        this.assisted = assisted;
    }

    /**
     * The vector from the bike to the nearest boundary point, as the kerb assist last measured it.
     */
    public void setBoundaryOffset(Vector2 offset) {
        boundaryOffset.set(offset);
    }

    public void setSteerLeft(boolean steerLeft) {
        this.steerLeft = steerLeft;
    }

    public void setSteerRight(boolean steerRight) {
        this.steerRight = steerRight;
    }

    public boolean isSteeringLeft() {
        return steerLeft;
    }

    public boolean isSteeringRight() {
        return steerRight;
    }

    public BikeGeometry getBike() {
        return bike;
    }

    public Polygon getPolygon() {
        return bike.getOutline();
    }

    public void setOnTrack(boolean onTrack) {
        this.onTrack = onTrack;
    }

    public boolean isOffTrack() {
        return !onTrack;
    }

    // State

    public RuntimeRiderState getRuntimeState() {
        return state;
    }

    public boolean isInState(RuntimeRiderState... states) {
        for (RuntimeRiderState s : states) if (s == state) return true;
        return false;
    }

    /**
     * Switches to the state if allowed, records the race time and tells every listener; returns
     * whether it switched.
     */
    public boolean enterState(RuntimeRiderState newState, float raceTime) {
        if (!isAllowed(newState)) return false;
        state = newState;
        stateTimes[newState.ordinal()] = raceTime;
        if (newState == RuntimeRiderState.Downfall) fallen = true;
        // A copy, because a listener may remove itself.
        for (RiderStateListener listener : new ArrayList<>(listeners)) listener.onRiderStateChanged(this, newState);
        return true;
    }

    /**
     * BeforePositioning starts a new run from any state. A finish is final, a defect or downfall
     * can still reach the finish, and the other exclusions are final.
     */
    private boolean isAllowed(RuntimeRiderState newState) {
        if (newState == state) return false;
        if (newState == RuntimeRiderState.BeforePositioning) return true;
        switch (state) {
            case Defect:
            case Downfall:
                return newState == RuntimeRiderState.Finish;
            case Finish:
            case FalseStart:
            case WarningForFalseStart:
            case Doubled:
            case OpposedDirectionRiding:
            case StoppedBySpectator:
                return false;
            default:
                return true;
        }
    }

    public void addStateListener(RiderStateListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeStateListener(RiderStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Race time at which the state was last entered, 0 if never.
     */
    public float getStateTime(RuntimeRiderState state) {
        return stateTimes[state.ordinal()];
    }

    public void setStartTime(float startTime) {
        this.startTime = startTime;
    }

    public float getStartTime() {
        return startTime;
    }

    /**
     * Position score; higher ranks ahead.
     */
    public void setScore(int score) {
        this.score = score;
    }

    public int getProgress() {
        return score;
    }

    /**
     * Number of the last lap completed, the ordering key of the finish order.
     */
    public float getCompletedLapNumber() {
        return lap;
    }

    public void setCompletedLap(Lap lap) {
        this.lap = lap.getNumber();
    }

    /**
     * The wheelie angle; 0 means both wheels on the ground.
     */
    public void setWheelieAngle(int wheelieAngle) {
        this.wheelieAngle = wheelieAngle;
    }

    public int getWheelieAngle() {
        return wheelieAngle;
    }

    public boolean isRecovering() {
        return stress > RECOVERY_STRESS;
    }

    /**
     * A rider still up on the bike may stop.
     */
    public boolean isRecoverable() {
        return !stopped && !fallen;
    }

    /**
     * The rider stops riding: no more drive, the bike brakes to a halt, and it is out of this race.
     */
    public void stop() {
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean isExcluded() {
        return stopped;
    }

    public boolean isStillMoving() {
        return velocity.len2() > MIN_SPEED * MIN_SPEED;
    }

    /**
     * Both wheels are down: no wheelie and not launching from the gate.
     */
    public boolean isGrounded() {
        return wheelieAngle == 0 && state != RuntimeRiderState.Starting;
    }

    public boolean isBackwards() {
        return isStillMoving() && velocity.dot(direction) < 0;
    }

    public boolean isUnstable() {
        return slipCount > 0;
    }

    public int getSlipCount() {
        return slipCount;
    }

    public float getStress() {
        return stress;
    }

    public boolean hasFallen() {
        return fallen;
    }

    /**
     * A bike sliding out may be laid down.
     */
    public boolean canCrash() {
        return !stopped && isUnstable();
    }

    public void setAnimation(AnimationAfterRaceType animation) {
        this.animation = animation;
    }

    /**
     * One celebration after the finish.
     */
    public boolean isAnimationReady() {
        return state == RuntimeRiderState.Finish && animation == null;
    }

    // Contacts

    /**
     * Called for both riders on every tick their bounds overlap. The rider whose motion points at
     * the other one ran into it and is at fault.
     */
    public void registerContact(RaceRider other, float raceTime) {
        lastContact = other;
        lastContactTime = raceTime;
        contact = true;
        atFault = tmp.set(other.position).sub(position).dot(velocity) > 0;
    }

    public RaceRider getLastContact() {
        return lastContact;
    }

    public float getLastContactTime() {
        return lastContactTime;
    }

    public boolean isColliding() {
        return colliding;
    }

    public boolean isAtFault() {
        return atFault;
    }

    // Replay

    /**
     * Puts the rider at the position; a rider not moving loses its velocity.
     */
    public void setPosition(Vector2 position, boolean moving) {
        this.position.set(position);
        if (!moving) velocity.setZero();
        setOrientation(orientation);
    }

    /**
     * Sets position, heading (radians) and speed along it; the acceleration becomes the rider's
     * linear acceleration.
     */
    public void setMotion(float x, float y, float speed, float heading, float acceleration) {
        position.set(x, y);
        VectorAngles.vectorFromAngle(velocity, heading).scl(speed);
        maxLinearAcceleration = acceleration;
        setOrientation(heading);
    }

    public void setLane(int lane) {
        this.lane = lane;
    }

    public void setCrashed(boolean crashed) {
        fallen = crashed;
    }

    public boolean isFinished() {
        return finished;
    }

    public void finish() {
        finished = true;
    }

    public void setPitting(boolean pitting) {
        this.pitting = pitting;
    }
}
