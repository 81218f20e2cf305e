/*
 * Drives one rider through a race, one frame at a time. Each update lets the subclass steer from
 * its own input, then applies any queued state change. While a lap is running it checks sector,
 * lap and downfall rules and refreshes the acceleration and steering limits from grip and track
 * surface, and finally it moves the rider. Other callers request state changes through a single
 * atomic slot, and the change takes effect at the start of the next update's state step. Listeners
 * are told about sector passes, pit-entry lap passes and lap advances. Grip values set in
 * initRider feed updateSpeedLimits, and subclasses may adjust them after calling super.initRider.
 */
package pl.fennoria.speedwaychallenge26.core.race;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import pl.fennoria.speedwaychallenge26.core.enums.AnimationAfterRaceType;
import pl.fennoria.speedwaychallenge26.core.enums.RaceState;
import pl.fennoria.speedwaychallenge26.core.enums.RiderState;
import pl.fennoria.speedwaychallenge26.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge26.core.enums.TrackGrip;
import pl.fennoria.speedwaychallenge26.core.logging.Logger;
import pl.fennoria.speedwaychallenge26.core.model.common.competition.Lap;
import pl.fennoria.speedwaychallenge26.core.model.common.competition.LapTracker;
import pl.fennoria.speedwaychallenge26.core.model.common.competition.RaceRanking;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.BikeGeometry;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.RaceRider;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.RiderRaceEntry;
import pl.fennoria.speedwaychallenge26.core.model.common.track.TrackData;
import pl.fennoria.speedwaychallenge26.core.model.common.track.TrackGeometry;
import pl.fennoria.speedwaychallenge26.core.model.common.track.TrackMap;

public abstract class AbstractRiderAgent {

    /**
     * Blend coefficients that turn grip and surface values into acceleration and steering limits;
     * setTurnRightRate also writes its turn-right rate, which steerClamped uses for sideways moves.
     */
    protected final RidingSpeedSettings riderSpeed;
    private final ArrayList<RiderEventListener> listeners;
    /**
     * Scratch vectors reused by getRectCenter and isAheadOnTrack so no vector is allocated per
     * frame; a vector returned from getRectCenter is overwritten by the next call.
     */
    private final Vector2 center = new Vector2(), halfVelocity = new Vector2(), sumPosition = new Vector2();
    protected static final float POSITIONING_SPEED = 2.5f;
    protected static final float MAX_CORRECTION = 30f;
    public static final int MAX_ANGLE = 90;
    protected static final int MAX_LEAN = 75;
    protected static final int DEFECT_ANGLE = 45;
    private static final int RECOVERY_WHEELIE_ANGLE = 30;
    protected static final float SLOW_FACTOR = 0.9F;
    protected static final float DEFECT_FACTOR = 0.7F;
    /**
     * Score per passed sector; the distance bonus in computePositionScore is also capped at this
     * value, so one more passed sector always outranks any distance bonus.
     */
    private static final int POSITION_WEIGHT = 10000;
    /**
     * Time, summed from frame deltas, that the lean angle may stay at the maximum before
     * decideState returns Downfall.
     */
    private final float downfallTime;
    protected final Random random = new RandomXS128();
    protected RaceRider rider;
    protected TrackData track;
    protected LapTracker race;
    protected final RaceRanking session;
    protected float gripAccel, gripBrake, gripStart, gripLateral;
    /**
     * Race distance after which isDefecting fires; it stays 0, meaning never, unless the
     * constructor draws a random value below 60.
     */
    private float defectThreshold;
    protected final SteeringAssist collisionChecker;
    /**
     * All four checks start enabled and can only be switched off through the disable methods;
     * nothing shown turns them back on.
     */
    private boolean downfallChecks = true, speedDownfallCheck = true, doubleCheck = true, collisionCheck = true;
    /**
     * Holds the ordinal of one queued RuntimeRiderState, with NotSet meaning empty; getAndSet lets
     * a writer detect that it replaced another request and lets the reader take and clear the slot
     * in one step.
     */
    private final AtomicInteger pendingState;
    /**
     * Reset to 0 on any frame where the angle drops below the maximum, so only an unbroken stretch
     * at full lean counts.
     */
    private float downfallTimer;
    private boolean forceDownfall;

    /**
     * initRider is called last and is overridable, so a subclass override runs before the subclass
     * constructor has set its own fields and may only use what this constructor has already
     * assigned.
     */
    public AbstractRiderAgent(RaceRanking session, RaceRider rider, boolean generateDefect, float downfallTime) {
        pendingState = new AtomicInteger(RuntimeRiderState.NotSet.ordinal());
        this.session = session;
        this.rider = rider;
        this.downfallTime = downfallTime;
        track = session.getOwner().getTrack();
        listeners = new ArrayList<>();
        collisionChecker = new SteeringAssist(session.getOwner().getTrack().getBoundaries(), rider);
        riderSpeed = session.getOwner().getPhysics().toSpeedSettings();
        // A defect threshold is drawn only when the caller asks for one and the rider profile has
        // random defects; otherwise it stays 0.
        if (generateDefect) {
            if (rider.getEntry().getRider().getProfile().isRandomDefect()) {
                defectThreshold = random.nextFloat() * 60f;
            }
        }
        initRider();
    }

    public void finishFrame() {
        rider.endFrame();
    }

    public void update(float delta) {
        // The wheelie angle is worked out before anything else because applyWheelieAngle needs
        // it, and the angle is 0 when the rider is not recovering.
        final int wheelieAngle = getWheelieAngle();
        applyWheelieAngle(wheelieAngle);
        if (!rider.isRecovering())
            steerRider(delta);
        // Queued states are applied after steering, so a state requested by steerRider in this
        // frame is entered before the race rules run.
        applyPendingState();
        // Race rules and speed limits are skipped while the lap tracker has no current lap, so
        // grip changes made after initRider only take effect once a lap exists.
        if (race.getCurrentLap() != null) {
            updateRace(delta);
            updateSpeedLimits();
        }
        // Whether the front point is inside the boundaries is passed to advance, together with the
        // race distance and the angle cap.
        boolean insideTrack = track.getBoundaries().isInsideTrack(rider.getBike().getFront());
        rider.advance(delta, insideTrack, session.getDistance(), AbstractRiderAgent.MAX_ANGLE);
    }

    private void updateRace(float delta) {
        final float raceTime = session.getDistance();
        final RaceState state = session.getState();
        if (state == RaceState.Race || state == RaceState.Over || state == RaceState.Stopped) {
            // The collision checker keeps running after the race is over or stopped, but lap and
            // state logic below only run while the state is Race.
            collisionChecker.update(downfallChecks, raceTime, collisionCheck);
        }
        if (state == RaceState.Race) {
            if (rider.isInState(RuntimeRiderState.Starting, RuntimeRiderState.Riding
                    , RuntimeRiderState.GrassRiding, RuntimeRiderState.Defect, RuntimeRiderState.Downfall)) {
                rider.setScore(computePositionScore());
                // Pit lane and sector one are tested with the bike centre here, while
                // getSectorIndex tests the front point for the other sectors.
                final Vector2 bikeCenter = rider.getBike().getCenter();
                final TrackGeometry boundaries = track.getBoundaries();
                final boolean isInPitLane = boundaries.getPitLane().contains(bikeCenter);
                boolean isInFirstSector = boundaries.getSectorOne().contains(bikeCenter);
                if (isAllowedToRide()) {
                    if (rider.isInState(RuntimeRiderState.Riding, RuntimeRiderState.Defect, RuntimeRiderState.Downfall)) {
                        final Lap currentLap = race.getCurrentLap();
                        // The order matters: the gate marks a sector, the pit entry rectangle
                        // marks the lap finished, and only then can the lap advance, once the
                        // rider is in the pit lane with every sector passed.
                        checkGate(currentLap, isInPitLane, isInFirstSector);
                        checkPassage(currentLap, bikeCenter);
                        if (isInPitLane && currentLap.allSectorsPassed()) {
                            advanceLap(currentLap, raceTime);
                        }
                    }
                }
                // A starting rider switches to Riding as soon as the centre leaves the pit lane.
                if (rider.isInState(RuntimeRiderState.Starting) && !isInPitLane) {
                    handleState(RuntimeRiderState.Riding);
                }
                final RuntimeRiderState newRiderState = decideState(delta, isInPitLane, isInFirstSector, raceTime);
                if (newRiderState != null) {
                    handleState(newRiderState);
                }
            }
        }
    }

    /**
     * Picks at most one new state, in priority order: finish, keep Defect or Downfall, downfall
     * checks, grass, doubled, defect, wrong way. A null result leaves the state unchanged. Example
     * for the doubled case: the fastest rider's race time is 100000 and this rider's is 50000, so
     * 100000 > 90000 and the result is Doubled.
     */
    private RuntimeRiderState decideState(float delta, boolean isInPitLane, boolean isInFirstSector, final float raceTime) {
        if (race.isLastLapFinished()) {
            // Reaching the finish clears a defect or downfall exclusion back to ReadyForStart
            // before Finish is returned.
            if (rider.getEntry().isInState(RiderState.ExcludedForDefect, RiderState.ExcludedForDownfall)) {
                rider.getEntry().setState(RiderState.ReadyForStart);
            }
            return RuntimeRiderState.Finish;
        } else if (rider.isInState(RuntimeRiderState.Defect, RuntimeRiderState.Downfall)) {
            return null;
        } else if (downfallChecks) {
            if (collisionChecker.isSlipping()) {
                return RuntimeRiderState.Downfall;
            } else {
                // The angle is compared just below MAX_ANGLE because applySteer caps it at exactly
                // 90. With a downfallTime of 0.4 and frames of 0.016, the timer passes 0.4 on the
                // 26th frame in a row at full lean.
                if (rider.getAngle() > 89.99f) {
                    downfallTimer += delta;
                    if (downfallTimer > downfallTime) {
                        return RuntimeRiderState.Downfall;
                    }
                } else {
                    downfallTimer = 0;
                }
                // A backwards rider falls when unstable or when its slip count exceeds MAX_LEAN,
                // but only while the speed downfall check is on.
                if (rider.isBackwards() && (rider.isUnstable() || rider.getSlipCount() > AbstractRiderAgent.MAX_LEAN) && speedDownfallCheck) {
                    return RuntimeRiderState.Downfall;
                }
                if (rider.getStress() > AbstractRiderAgent.MAX_LEAN) {
                    return RuntimeRiderState.Downfall;
                }
                // A forced downfall still waits until the rider is unstable.
                if (forceDownfall) {
                    if (rider.isUnstable()) {
                        return RuntimeRiderState.Downfall;
                    }
                }
            }
        }
        // The grass branches return before the doubled check, so the doubled, defect and wrong-way
        // checks run only when neither grass branch returned.
        if (isOnTrack()) {
            return RuntimeRiderState.GrassRiding;
        } else if (rider.getRuntimeState() == RuntimeRiderState.GrassRiding) {
            return RuntimeRiderState.Riding;
        } else if (doubleCheck) {
            RaceRider best = session.getFastest();
            if (best != null && best != rider && !best.isInState(RuntimeRiderState.Finish) && best.getProgress() > rider.getProgress() + 40000) {
                return RuntimeRiderState.Doubled;
            }
        }
        if (isDefecting(raceTime)) {
            return RuntimeRiderState.Defect;
        } else if (isOpposedDirection(isInPitLane, isInFirstSector)) {
            return RuntimeRiderState.OpposedDirectionRiding;
        }
        return null;
    }

    private void applyPendingState() {
        // Takes and clears the slot in one step, so a request is applied once even if the same
        // state is queued again later.
        final RuntimeRiderState riderState = RuntimeRiderState.fromIndex(pendingState.getAndSet(RuntimeRiderState.NotSet.ordinal()));
        if (riderState != RuntimeRiderState.NotSet) {
            handleState(riderState);
        }
    }

    /**
     * Order: the lap end time is set, the rider and the session ranking are updated, listeners get
     * the zero-based lap index, and only then does the tracker start the next lap.
     */
    public void advanceLap(Lap currentLap, float raceTime) {
        currentLap.setEndTime(raceTime);
        rider.setCompletedLap(currentLap);
        session.addFinisher(rider);
        for (RiderEventListener riderEventListener : listeners) {
            riderEventListener.onRiderStep(rider, currentLap.getNumber() - 1);
        }
        race.startNextLap(raceTime);
    }

    protected abstract void steerRider(float delta);

    /**
     * Base angle is RECOVERY_WHEELIE_ANGLE while recovering and 0 otherwise; subclasses may return
     * an angle in other cases.
     */
    protected int getWheelieAngle() {
        int wheelieAngle = 0;
        if (rider.isRecovering()) {
            wheelieAngle = RECOVERY_WHEELIE_ANGLE;
        }
        return wheelieAngle;
    }

    /**
     * Acceleration is blended from braking grip and surface height, or from start grip while
     * Starting; the steering limit is blended from lateral grip and slope, with the grip input
     * inverted by blendZ.
     */
    private void updateSpeedLimits() {
        final RuntimeRiderState riderState = rider.getRuntimeState();
        final Vector2 position = rider.getBike().getFront();
        final TrackMap trackLayout = track.getLayout();
        final float height = trackLayout.heightAt(position);
        final float slope = trackLayout.slopeAt(position);
        boolean insideTrack = false;
        // The on-track flag here comes from the surface layout, not from the boundaries used by
        // isOnTrack.
        if (trackLayout.isInside(position)) {
            insideTrack = true;
        }
        rider.setOnTrack(insideTrack);
        float maxAcceleration = riderSpeed.blendY(gripBrake, height);
        if (riderState == RuntimeRiderState.Starting) {
            maxAcceleration = riderSpeed.blendX(gripStart, height);
        }
        rider.setMaxLinearAcceleration(maxAcceleration);
        float steeringLimit = riderSpeed.blendZ(gripLateral, slope);
        rider.setSteeringLimit(steeringLimit);
    }

    private boolean isDefecting(float raceTime) {
        boolean defect = false;
        // The 0.1 floor keeps the default 0 from counting. Example: with a threshold of 30 the
        // rider defects on the first frame where the race distance is above 30.
        if (defectThreshold > 0.1f) {
            if (raceTime > defectThreshold) {
                defect = true;
            }
        }
        return defect;
    }

    public RaceRider getRider() {
        return rider;
    }

    protected void initRider() {
        // A new LapTracker is made on every call, so calling initRider again resets all lap and
        // sector progress.
        race = new LapTracker(session.getStartGate());
        final TrackGrip grip = TrackGrip.fromGrip(session.getRace().getStartOffset());
        final RiderRaceEntry entry = rider.getEntry();
        this.gripAccel = entry.getGripWithOffset(grip);
        this.gripBrake = entry.getGripAtWear(grip);
        this.gripStart = entry.getBaseGrip(grip);
        this.gripLateral = entry.getHardGrip(grip);
        // Clears any queued state, and updateSpeedLimits runs at once so the limits are set before
        // the first update.
        pendingState.set(RuntimeRiderState.NotSet.ordinal());
        updateSpeedLimits();
    }

    protected boolean isOnTrack() {
        final TrackGeometry boundaries = track.getBoundaries();
        final BikeGeometry bike = rider.getBike();
        // True only when both the front and the rear point are inside the boundaries.
        return boundaries.isInsideTrack(bike.getFront()) && boundaries.isInsideTrack(bike.getRear());
    }

    /**
     * Higher scores rank ahead. While Starting, an earlier start scores higher: 0.25 gives -250.
     * While riding, the score is the passed sectors times POSITION_WEIGHT, plus POSITION_WEIGHT
     * minus the squared distance to the centre of the next target. Example: 5 sectors passed and
     * 20 units from the target gives 50000 + 10000 - 400 = 59600. Beyond 100 units the bonus turns
     * negative.
     */
    private int computePositionScore() {
        final RuntimeRiderState runtimeState = rider.getRuntimeState();
        if (runtimeState == RuntimeRiderState.Starting) {
            return -(int) (rider.getStartTime() * 1000);
        } else if (runtimeState == RuntimeRiderState.Finish) {
            return computeFinishScore();
        } else {
            final int sectorCount = race.getSectorCount();
            int score = sectorCount * POSITION_WEIGHT;
            if (sectorCount < race.getTotalSectors()) {
                final Lap currentLap = race.getCurrentLap();
                if (currentLap != null) {
                    if (!currentLap.isEndTimeSet()) {
                        final TrackGeometry boundaries = track.getBoundaries();
                        Rectangle target;
                        // Targets follow the sector index order used by getSectorIndex: index 0 is
                        // sector two, 1 is sector one, 2 is sector three, and after that the pit
                        // lane.
                        if (!currentLap.isSectorPassed(0)) {
                            target = boundaries.getSectorTwo();
                        } else if (!currentLap.isSectorPassed(1)) {
                            target = boundaries.getSectorOne();
                        } else if (!currentLap.isSectorPassed(2)) {
                            target = boundaries.getSectorThree();
                        } else {
                            target = boundaries.getPitLane();
                        }
                        final Vector2 rectCenter = getRectCenter(target);
                        score += POSITION_WEIGHT - (int) rider.getPosition().dst2(rectCenter);
                    }
                }
            }
            return score;
        }
    }

    /**
     * Example: 16 total sectors and an entry distance of 3 give 160000 + 197000 = 357000; a
     * smaller entry distance gives a higher score.
     */
    private int computeFinishScore() {
        return race.getTotalSectors() * POSITION_WEIGHT + (int) ((200 - rider.getEntry().getDistance()) * 1000);
    }

    /**
     * Returns the shared center vector, so a caller must copy it before the next call if the value
     * has to be kept.
     */
    protected Vector2 getRectCenter(Rectangle target) {
        return target.getCenter(center);
    }

    /**
     * Each sector is marked at most once per lap, and listeners hear only about that first pass.
     */
    private void checkGate(Lap currentLap, boolean onFinish, boolean onFirstSector) {
        final int sectorIndex = getSectorIndex(onFinish, onFirstSector);
        if (sectorIndex != -1) {
            if (!currentLap.isSectorPassed(sectorIndex)) {
                // the finish sector only counts once some other sector was passed
                boolean finishCheck = true;
                if (sectorIndex == 3) {
                    finishCheck = currentLap.anySectorPassed();
                }
                if (finishCheck)
                    passSector(currentLap, sectorIndex);
            }
        }
    }

    /**
     * The lap is marked finished only once, on the first frame the given point is in the pit entry
     * rectangle, and onRiderLap fires with the zero-based lap index.
     */
    private void checkPassage(Lap lap, Vector2 targetPosition) {
        if (!lap.isFinished()) {
            if (track.getBoundaries().getPitEntryRect().contains(targetPosition)) {
                finishLap(lap);
            }
        }
    }

    /**
     * The pit lane wins over the back straight, which wins over the rectangle tests; -1 means the
     * rider is in no sector.
     */
    private int getSectorIndex(boolean isPitLane, boolean isBackStraight) {
        int sectorIndex = -1;
        final Vector2 position = rider.getBike().getFront();
        final TrackGeometry boundaries = track.getBoundaries();
        if (isPitLane) {
            sectorIndex = 3;
        } else if (isBackStraight) {
            sectorIndex = 1;
        } else if (boundaries.getSectorTwo().contains(position)) {
            sectorIndex = 0;
        } else if (boundaries.getSectorThree().contains(position)) {
            sectorIndex = 2;
        }
        return sectorIndex;
    }

    /**
     * A rider at near-zero speed is never flagged. libGDX angleDeg gives 0 to 360, so the pit lane
     * flags a heading within 5 degrees of 180 and the back straight flags one within 5 degrees of
     * 0.
     */
    private boolean isOpposedDirection(final boolean isPitLane, final boolean isBackStraight) {
        if (rider.getVelocity().isZero(0.01f)) {
            return false;
        } else {
            if (isPitLane) {
                final float angle = rider.getVelocity().angleDeg();
                return angle > 175 && angle < 185;
            } else if (isBackStraight) {
                final float angle = rider.getVelocity().angleDeg();
                return angle > 355 || angle < 5;
            }
        }
        return false;
    }

    /**
     * Hook for subclasses to pause gate and lap checks; here it always allows them.
     */
    protected boolean isAllowedToRide() {
        return true;
    }

    public LapTracker getRace() {
        return race;
    }

    public RaceRanking getSession() {
        return session;
    }

    public void passSector(Lap currentLap, int sectorIndex) {
        currentLap.markSectorPassed(sectorIndex);
        for (RiderEventListener riderEventListener : listeners) {
            riderEventListener.onRiderPosition(rider, currentLap.getNumber() - 1, sectorIndex);
        }
    }

    protected void finishLap(Lap lap) {
        lap.markFinished();
        for (RiderEventListener riderEventListener : listeners) {
            riderEventListener.onRiderLap(rider, lap.getNumber() - 1);
        }
    }

    public void clearListeners() {
        listeners.clear();
    }

    public boolean isFirstSectorPassed() {
        return race.isFirstSectorPassed();
    }

    /**
     * The finish score is written only when enterState reports that the new state was accepted.
     */
    protected void handleState(RuntimeRiderState newRiderState) {
        if (rider.enterState(newRiderState, session.getDistance())) {
            if (newRiderState == RuntimeRiderState.Finish)
                rider.setScore(computeFinishScore());
        }
    }

    protected boolean isAheadOnTrack() {
        // Checks a point half a velocity step ahead of the rider, built in the scratch vectors so
        // nothing is allocated.
        final Vector2 offsetVector = halfVelocity.set(rider.getVelocity()).scl(0.5f);
        final Vector2 targetPosition = sumPosition.set(rider.getPosition()).add(offsetVector);
        return track.getBoundaries().isOnTrack(targetPosition);
    }

    public void addListener(RiderEventListener listener) {
        // The same listener is never added twice, as judged by equals.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(RiderEventListener listener) {
        listeners.remove(listener);
    }

    public void disableDownfallChecks() {
        downfallChecks = false;
    }

    public void disableDoubleCheck() {
        doubleCheck = false;
    }

    public void disableSpeedDownfall() {
        speedDownfallCheck = false;
    }

    public void disableCollisionCheck() {
        collisionCheck = false;
    }

    public void onRaceStateChanged(RaceState state) {
        // Only BeforePositioning is acted on, and it is queued so it takes effect on the next
        // update.
        if (state == RaceState.BeforePositioning) {
            setPendingState(RuntimeRiderState.BeforePositioning);
        }
    }

    public void setPendingState(RuntimeRiderState riderState) {
        // The slot holds one request, so a later request in the same frame replaces an earlier
        // one. Replacing a different state is logged as an error, while repeating the same state
        // is not.
        final RuntimeRiderState previousState = RuntimeRiderState.fromIndex(pendingState.getAndSet(riderState.ordinal()));
        if (previousState != RuntimeRiderState.NotSet && previousState != riderState) {
            Logger.logError("RiderStateOrdinalToSet is not empty, state " + previousState.name() + " is overridden by " + riderState.name());
        }
    }

    protected void requestStart() {
        setPendingState(RuntimeRiderState.Starting);
    }

    public void setForceDownfall(boolean forceDownfall) {
        this.forceDownfall = forceDownfall;
    }

    protected boolean isSpeedDownfallEnabled() {
        return speedDownfallCheck;
    }

    protected void handleCrash() {
        rider.stop();
    }

    protected void playAnimation(AnimationAfterRaceType animationAfterRaceType) {
        rider.setAnimation(animationAfterRaceType);
    }

    protected void applyWheelieAngle(int wheelieAngle) {
        rider.setWheelieAngle(wheelieAngle);
    }

    protected void setSteerFlags(boolean steerLeft, boolean steerRight) {
        rider.setSteerLeft(steerLeft);
        rider.setSteerRight(steerRight);
    }

    public boolean hasMoreLaps() {
        return race.hasMoreLaps();
    }

    public void advanceRaceTime(float time) {
        race.startNextLap(time);
    }

    protected boolean isLastLap() {
        // True when exactly one sector is left before the total.
        return race.getTotalSectors() == race.getSectorCount() + 1;
    }

    /**
     * Steps toward the given rate with the correction clamped to plus or minus MAX_CORRECTION.
     */
    protected void steerTowards(float delta, float towards) {
        steerClamped(delta, towards, MAX_CORRECTION);
    }

    protected void steerClamped(float delta, float step, float limit) {
        final float angle = rider.getAngle();
        // A negative step while the angle is below the settings limit moves the rider sideways by
        // the turn-right rate instead of turning. Otherwise the step is clamped, so for example 50
        // with a limit of 30 becomes 30.
        if (angle < riderSpeed.getLimit() && step < 0) {
            applyLateralMove(delta, -riderSpeed.getTurnRightRate());
        } else {
            if (step > limit) {
                step = limit;
            } else if (step < -limit) {
                step = -limit;
            }
            applySteer(delta, step);
        }
    }

    protected void applySteer(float delta, float step) {
        // Steering only acts while grounded or Riding. The change is capped so the angle never
        // exceeds MAX_ANGLE: at angle 88 with delta 0.1 and step 30, the change of 3 is cut to 2.
        // Negative changes have no lower cap, and the degree change is converted to radians for
        // the orientation.
        if (rider.isGrounded() || rider.getRuntimeState() == RuntimeRiderState.Riding) {
            final float angle = rider.getAngle();
            float change = delta * step;
            if (angle + change > MAX_ANGLE) {
                change = MAX_ANGLE - angle;
            }
            rider.setOrientation(rider.getOrientation() + change * MathUtils.degRad);
        }
    }

    /**
     * Lateral offset grows by delta times intensity, so a negative intensity moves the rider the
     * other way.
     */
    protected void applyLateralMove(float delta, float intensity) {
        rider.setLateral(rider.getLateral() + delta * intensity);
    }

    public void setTurnRightRate(int turnRightRate) {
        riderSpeed.setTurnRightRate(turnRightRate);
    }

    protected boolean isSlow(float angle) {
        return angle < riderSpeed.getLimit();
    }
}
