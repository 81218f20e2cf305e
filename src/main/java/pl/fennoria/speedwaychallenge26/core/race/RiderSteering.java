/*
 * Drives one computer-steered speedway rider through a race. Each steerRider call first handles
 * the session's pre-start phases: it slides the rider to a random spot in its gate, then marks it
 * ready after a random delay. It then acts on the rider's own state. The start comes either from a
 * scheduled countdown tick or from a reaction time based on skill and difficulty. While racing,
 * the rider follows waypoint paths through a gdx-ai FollowPath whose path is swapped at sector
 * passes, which also arm a short timer that sets steering flags; the finish picks one celebration
 * animation. initRider must run before any steering state, because it creates the steering output.
 */
package pl.fennoria.speedwaychallenge26.core.race;

import com.badlogic.gdx.ai.steer.SteeringAcceleration;
import com.badlogic.gdx.ai.steer.SteeringBehavior;
import com.badlogic.gdx.ai.steer.behaviors.FollowPath;
import com.badlogic.gdx.ai.steer.utils.paths.LinePath;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import pl.fennoria.speedwaychallenge26.core.enums.AnimationAfterRaceType;
import pl.fennoria.speedwaychallenge26.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge26.core.enums.RaceState;
import pl.fennoria.speedwaychallenge26.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge26.core.model.common.competition.Lap;
import pl.fennoria.speedwaychallenge26.core.model.common.competition.RaceRanking;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.RaceRider;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.RiderRaceEntry;
import pl.fennoria.speedwaychallenge26.core.model.common.track.TrackAIPaths;
import pl.fennoria.speedwaychallenge26.core.model.common.track.TrackPathPlan;
import pl.fennoria.speedwaychallenge26.core.model.common.track.TrackWaypoints;
import pl.fennoria.speedwaychallenge26.core.others.ProbabilityGate;

public class RiderSteering extends AbstractRiderAgent {
    /**
     * Dead zone for lateralOffset: an offset within ±0.1 is never applied by either positioning
     * phase.
     */
    private static final float TOLERANCE = 0.1f;
    /**
     * Multiplier that steerTowardsScaled applies to the signed heading error, in degrees, before
     * clamping it for the rider.
     */
    private static final float STEER_SCALE = 12f;
    private static final Vector2 ANCHOR_OFFSET = new Vector2(0, 0.984f);
    /**
     * Built from a copy, so ANCHOR_OFFSET itself stays (0, 0.984). The result, (0, 2.952), is the
     * local probe point that isOnTrackPosition tests against the track geometry.
     */
    private static final Vector2 FAR_OFFSET = ANCHOR_OFFSET.cpy().scl(3f);
    protected final RaceController controller;
    /**
     * Reused on every update to avoid allocation. Each steering call overwrites them, so no vector
     * built in them may be kept across calls.
     */
    private final Vector2 scratchTarget = new Vector2();
    private final Vector2 scratchVelocity = new Vector2();
    /**
     * Race time, in seconds, after which a rider without a scheduled start begins once the session
     * is in Race.
     */
    private float difficultyOffset;
    private boolean startsInCountdown;
    /**
     * Countdown tick at which a startsInCountdown rider starts; 0 means no tick is scheduled yet.
     */
    private int startTick;
    private SteeringBehavior<Vector2> steeringBehavior;
    private SteeringAcceleration<Vector2> steeringOutput;
    private FollowPath<Vector2, LinePath.LinePathParam> followPath;
    private TrackWaypoints currentPath;
    private final TrackPathPlan defaultPaths;
    private final TrackPathPlan firstTurnExitPaths;
    private final TrackPathPlan sidePaths;
    /**
     * Sideways distance the rider still has to travel within its gate; it is used up during
     * Positioning.
     */
    private float lateralOffset;
    /**
     * Seconds in [0, 1) that the rider waits in WaitingForRiders before asking for ReadyForStart.
     */
    private final float startDelay;
    private float waitTime;
    private final boolean steersWhileRiding;
    /**
     * Flips on every update, so the FollowPath steering is recalculated only on every second call
     * and the last output is reused in between.
     */
    private boolean steerToggle;
    /**
     * Ensures the after-race celebration is chosen only once.
     */
    private boolean animationPlayed;
    /**
     * Seconds left in which updateSteerFlags may set steering flags; passSector arms it.
     */
    private float recoverTimer;

    public RiderSteering(RaceController controller,
                         RaceRider rider, boolean generateDefect,
                         boolean steersWhileRiding) {
        super(controller.getCompetition(), rider, generateDefect,
                10f + rider.getEntry().getProfile().getSpeedBonus());
        this.controller = controller;
        // Reads rider, session and random, so it relies on the superclass constructor having set
        // them.
        initDifficultyOffset();
        this.steersWhileRiding = steersWhileRiding;
        RiderRaceEntry raceEntry = rider.getEntry();
        // Only a contested entry can get a scheduled countdown start, and only when the roll on
        // its wear rate passes.
        if (raceEntry.isContested() && ProbabilityGate
                .rollPlain(raceEntry.getWearRate())) {
            this.startsInCountdown = true;
        }
        this.startDelay = this.random.nextFloat();
        TrackAIPaths trackPaths = this.track.getAiPaths();
        int gate = this.rider.getEntry().getGate();
        this.defaultPaths = trackPaths.getPathForGate(gate,
                controller.getCompetition().getRiderCount());
        this.firstTurnExitPaths = trackPaths.getFirstTurnExitPaths();
        this.sidePaths = trackPaths.getRidePaths();
        Rectangle lane = controller.getCompetition().getOwner().getRiderBounds(gate);
        // Gate 1 gets an offset in (-h/2, 0], so it only moves one way; other gates get one in
        // (-h/2, h/2]. For example, a lane height of 4 and a roll of 0.25 gives -0.5 for gate 1
        // and 1.0 for any other gate.
        if (gate == 1) {
            this.lateralOffset = -lane.height / 2.0f * this.random.nextFloat();
        } else {
            this.lateralOffset = lane.height / 2.0f - lane.height *
                    this.random.nextFloat();
        }
        // Sets up followPath from the gate plan before the first update; initRider applies the
        // default plan again.
        useDefaultPath();

    }

    @Override
    protected void steerRider(float delta) {
        // The session phase is handled first; the rider-state switch below then acts within the
        // same update.
        switch (this.session.getState()) {
            case Positioning:
                // Moves at 2.5 units per second, capped at what remains so the rider never
                // overshoots. With an offset of 0.6 and a delta of 0.1, it moves 0.25 and then
                // 0.25; the remaining 0.1 is within TOLERANCE, so movement stops.
                float step = delta * POSITIONING_SPEED;
                if (step > Math.abs(this.lateralOffset)) {
                    step = Math.abs(this.lateralOffset);
                }
                if (this.lateralOffset > TOLERANCE) {
                    this.rider.move(0, step);
                    this.lateralOffset -= step;
                } else if (this.lateralOffset < -TOLERANCE) {
                    this.rider.move(0, -step);
                    this.lateralOffset += step;
                }
                break;
            case AfterPositioning:
                // Any offset still beyond TOLERANCE is applied in one jump; a remainder within
                // TOLERANCE is left as it is.
                if (Math.abs(this.lateralOffset) > TOLERANCE) {
                    this.rider.move(0, this.lateralOffset);
                    this.lateralOffset = 0.0f;
                }
                break;
            case WaitingForRiders:
                // Once the delay is reached, setPendingState is requested on every update until
                // the rider's state actually becomes ReadyForStart.
                if (this.rider.getRuntimeState() != RuntimeRiderState.ReadyForStart) {
                    this.waitTime += delta;
                    if (this.waitTime >= this.startDelay) {
                        this.setPendingState(RuntimeRiderState.ReadyForStart);
                    }
                }
                break;
        }
        switch (this.rider.getRuntimeState()) {
            case ReadyForStart:
                updateStart();
                break;
            case Riding:
                updateSteerFlags(delta);
                steerRiding(delta);
                break;
            case Finish:
                updateSteerFlags(delta);
                steerFinish(delta);
                // isAnimationReady may only turn true on a later update, so the check repeats on
                // each Finish update until an animation has been chosen.
                if (this.rider.isAnimationReady() && !this.animationPlayed) {
                    playFinishAnimation();
                    this.animationPlayed = true;
                }
                break;
            case GrassRiding:
            case Defect:
                updateSteerFlags(delta);
                steerGrassOrDefect(delta);
                break;
        }
    }

    /**
     * Steering for the GrassRiding and Defect states, and only for riders that steer while riding.
     * While race time minus the Defect state time stays under 5, the rider either makes a lateral
     * move or follows its path. After that, it heads for the track's infield point.
     */
    private void steerGrassOrDefect(float delta) {
        if (!this.steersWhileRiding) {
            return;
        }
        Vector2 target;
        if (this.session.getDistance() -
                this.rider.getStateTime(RuntimeRiderState.Defect) < 5.0f) {
            if (isAheadOnTrack()) {
                applyLateralMove(delta, 39.0f);
                return;
            }
            this.steeringBehavior.calculateSteering(this.steeringOutput);
            target = this.followPath.getInternalTargetPosition();
        } else {
            target = this.track.getBoundaries().getStartCenter();
        }
        // Negating the angle of the to-target vector relative to the heading gives the signed
        // angle, in degrees, from the heading to the target, with counter-clockwise positive.
        float direction = -this.scratchTarget.set(target)
                .sub(this.rider.getPosition())
                .angle(this.rider.getDirection());
        steerTowards(delta, direction);
        // Being inside the track geometry switches assistance on. Nothing here switches it off;
        // only steerRiding resets it.
        if (this.track.getBoundaries().isInsideTrack(this.rider.getPosition())) {
            this.rider.setAssisted(true);
        }
    }

    /**
     * Start logic for ReadyForStart. In Countdown, a startsInCountdown rider schedules its start
     * tick within about 3 seconds' worth of ticks: with a 0.05 s interval, nextInt(60) adds 0 to
     * 59 ticks. If the sum is 0, it is rolled again on the next update. All other riders wait for
     * Race and start once race time passes difficultyOffset.
     */
    private void updateStart() {
        if (this.session.getState().equals(RaceState.Countdown)) {
            short tick = this.controller.getTick();
            if (this.startsInCountdown &&
                    this.startTick == 0) {
                this.startTick =
                        tick + this.random.nextInt(
                                (int) (3.0f / this.controller.getTickDuration()));
            }
            // The startTick > 0 check stops riders without a schedule from starting during the
            // countdown.
            if (this.startTick > 0 && tick >= this.startTick) {
                requestStart();
                this.rider.setSpeedFactor(1.0f);
            }
        } else if (this.session.getState().equals(RaceState.Race)) {
            // difficultyOffset can be zero or negative, in which case the rider starts on the
            // first Race update.
            if (this.session.getDistance() > this.difficultyOffset) {
                requestStart();
                this.rider.setSpeedFactor(1.0f);
            }
        }
    }

    /**
     * While recoverTimer runs, it sets one of the two steer flags: the first when the FAR_OFFSET
     * probe point lies outside the track geometry, the second otherwise. Once the timer ends, both
     * flags are cleared.
     */
    private void updateSteerFlags(float delta) {
        if (this.recoverTimer > 0) {
            this.recoverTimer -= delta;
            // A decision is made only while neither flag is set, so the first choice holds for the
            // rest of the timer.
            if (!this.rider.isSteeringLeft() && !this.rider.isSteeringRight()) {
                boolean steerLeft = !isOnTrackPosition();
                setSteerFlags(steerLeft, !steerLeft);
            }
        } else {
            setSteerFlags(false, false);
        }
    }

    /**
     * Throttle and steering while Riding. Assistance is reset on each update and set again only in
     * the lateral-move branch, which returns without touching the throttle.
     */
    private void steerRiding(float delta) {
        this.rider.setAssisted(false);
        if (this.steersWhileRiding) {
            if (isAheadOnTrack()) {
                this.rider.setAssisted(true);
                applyLateralMove(delta, 25.0f);
                return;
            }
        }
        float factor = 1.0f;
        // steering is recalculated only on every second update
        if (this.steerToggle) {
            this.steerToggle = false;
            this.steeringBehavior.calculateSteering(this.steeringOutput);
        } else {
            this.steerToggle = true;
        }
        // On the very first update steerToggle is false, so no calculation runs; the zero vector
        // created in initSteeringOutput then skips steering.
        if (!this.steeringOutput.linear.isZero()) {
            // Predicts the rider's position predictionTime ahead from its velocity. predicted
            // aliases scratchTarget, and scratchVelocity is reused for the to-target vector only
            // after predicted has been computed.
            this.scratchVelocity.set(this.rider.getVelocity())
                    .scl(this.followPath.getPredictionTime());
            Vector2 predicted = this.scratchTarget.set(this.rider.getPosition())
                    .add(this.scratchVelocity);
            Vector2 target = this.followPath.getInternalTargetPosition();
            float direction = this.scratchVelocity.set(target).sub(predicted)
                    .angle(this.rider.getDirection());
            // A negative value means the target lies clockwise of the heading; if the rider is
            // also slow, the throttle drops to 0.7.
            if (-direction < 0 && isSlow(this.rider.getSpeed())) {
                factor = 0.7f;
            }
            steerTowardsScaled(delta, -direction);
        }
        // An active slowdown counter sets 0.9, overriding the 0.7 reduction.
        if (this.rider.getSlowdownCounter() > 0) {
            factor = 0.9f;
        }
        this.rider.setSpeedFactor(factor);
    }

    /**
     * Same path following as steerRiding, but it uses the unscaled steerTowards and leaves the
     * throttle unchanged.
     */
    private void steerFinish(float delta) {
        if (this.steerToggle) {
            this.steerToggle = false;
            this.steeringBehavior.calculateSteering(this.steeringOutput);
        } else {
            this.steerToggle = true;
        }
        if (!this.steeringOutput.linear.isZero()) {
            this.scratchVelocity.set(this.rider.getVelocity())
                    .scl(this.followPath.getPredictionTime());
            Vector2 predicted =
                    this.scratchTarget.set(this.rider.getPosition()).add(this.scratchVelocity);
            Vector2 target = this.followPath.getInternalTargetPosition();
            float direction =
                    -this.scratchVelocity.set(target).sub(predicted)
                            .angle(this.rider.getDirection());
            steerTowards(delta, direction);
        }
    }

    @Override
    protected int getWheelieAngle() {
        int result = super.getWheelieAngle();
        // This applies only when the superclass returns 0. The leader on the final lap then gets
        // 45 if within sqrt(1000) ≈ 31.6 units of the finish sector's centre, not fallen, and
        // clear of other riders.
        if (result == 0 && this.race.isLastLap(this.race.getCurrentLap())
                && this.session.getFastest() == this.rider) {
            Vector2 finish = getRectCenter(this.track.getBoundaries().getPitLane());
            if (this.rider.getPosition().dst2(finish) < 1000 &&
                    !this.rider.hasFallen() && isClearOfOtherRiders()) {
                result = 45;
            }
        }
        return result;
    }

    private void playFinishAnimation() {
        if (this.session.isFirstFinisher(this.rider)) {
            // A winner with the finisher at index 1 alongside thanks that rider. Otherwise it
            // plays one of four animations at random.
            AnimationAfterRaceType special = pickThankYouAnimation(this.session);
            if (special != null) {
                playAnimation(special);
            } else {
                AnimationAfterRaceType[] anims = new AnimationAfterRaceType[]{
                        AnimationAfterRaceType.CHEST_PATTING,
                        AnimationAfterRaceType.WHEELIE,
                        AnimationAfterRaceType.MOTO_PATTING,
                        AnimationAfterRaceType.HAND_UP_STANDING
                };
                playAnimation(anims[this.random.nextInt(anims.length)]);
            }
        } else if (this.session.isLastFinisher(this.rider)) {
            // Two coin flips: no animation half the time, and HEAD_SHAKE_UPSET or RESIGNATION a
            // quarter of the time each.
            if (this.random.nextBoolean()) {
                if (this.random.nextBoolean()) {
                    playAnimation(AnimationAfterRaceType.HEAD_SHAKE_UPSET);
                } else {
                    playAnimation(AnimationAfterRaceType.RESIGNATION);
                }
            }
        } else if (this.random.nextBoolean()) {
            playAnimation(AnimationAfterRaceType.HAND_DOWN);
        }
    }

    /**
     * Returns null when there is no finisher at index 1 or it is not alongside, so the caller
     * falls back to a random choice.
     */
    private AnimationAfterRaceType pickThankYouAnimation(RaceRanking ranking) {
        RaceRider secondPlace = ranking.getFinisherAt(1);
        if (secondPlace != null &&
                isAlongsideRider(secondPlace)) {
            if (isRiderOnLeft(secondPlace)) {
                return AnimationAfterRaceType.THANK_YOU_LEFT;
            } else {
                return AnimationAfterRaceType.THANK_YOU_RIGHT;
            }
        }
        return null;
    }

    private boolean isRiderOnLeft(RaceRider rider) {
        // Compares only y: a larger y than this rider's counts as left.
        return rider.getPosition().y > this.rider.getPosition().y;
    }

    private boolean isAlongsideRider(RaceRider rider) {
        // Alongside means the x coordinates are within 2 units of each other, whatever the y
        // distance.
        return Math.abs(this.rider.getPosition().x - rider.getPosition().x) < 2.0f;
    }

    /**
     * True only when no other rider is within 10 units (squared distance under 100); with no other
     * riders it returns true.
     */
    private boolean isClearOfOtherRiders() {
        for (RaceRider other : this.session.getRiders()) {
            if (other == this.rider) {
                continue;
            }
            if (this.rider.getPosition().dst2(other.getPosition()) < 100) {
                return false;
            }
        }
        return true;
    }

    protected void steerTowardsScaled(float delta, float direction) {
        steerClamped(delta, direction * STEER_SCALE, riderSpeed.getMaxBotTurnRate());
    }

    @Override
    public void initRider() {
        super.initRider();
        // steeringOutput is created only here, so this must run before any state that calls
        // calculateSteering or reads that output.
        initSteeringOutput();
    }

    private void initSteeringOutput() {
        this.steeringOutput =
                new SteeringAcceleration<>(new Vector2());
        useDefaultPath();
    }

    @Override
    public void passSector(Lap lap, int sectorId) {
        super.passSector(lap, sectorId);
        // On lap 1, sector 0 takes the first-turn exit plan reversed. Other passes use the side
        // plan reversed at sectors 0 and 2 and forward at sectors 1 and 3; any other sector id
        // keeps the current path.
        if (lap.getNumber() == 1 && sectorId == 0) {
            useFirstTurnExitPath();
        } else if (sectorId == 0 || sectorId == 2) {
            useSidePath(true);
        } else if (sectorId == 1 || sectorId == 3) {
            useSidePath(false);
        }
        if (sectorId == 0 || sectorId == 2) {
            // At sectors 0 and 2, every rider except the last one has an even chance to arm
            // recoverTimer for 0.3 to 1.0 seconds.
            if (this.random.nextBoolean() &&
                    this.session.getSlowest() != this.rider) {
                this.recoverTimer = 0.3f +
                        0.7f * this.random.nextFloat();
            }
        }
    }

    private boolean isOnTrackPosition() {
        this.rider.localToWorld(FAR_OFFSET, this.scratchTarget);
        return this.track.getBoundaries().isInsideTrack(this.scratchTarget);
    }

    @Override
    protected void finishLap(Lap lap) {
        super.finishLap(lap);
        // Each completed lap gives a crash-capable non-leader an even chance of handleCrash.
        if (this.rider.canCrash() &&
                this.rider != this.session.getFastest()) {
            if (this.random.nextBoolean()) {
                handleCrash();
            }
        }
    }

    /**
     * A null plan leaves the current path in place. The first call builds a FollowPath owned by
     * the rider and makes it the steering behaviour. Later calls reconfigure that same instance,
     * so steeringBehavior and followPath always remain one object.
     */
    private void applyPath(TrackPathPlan plan, boolean reversed) {
        if (plan == null) {
            return;
        }
        this.currentPath = plan.pickPath(this.currentPath, reversed);
        if (this.followPath == null) {
            this.followPath = new FollowPath<>(this.rider, this.currentPath.getPath(), plan.getPathOffset(), plan.getPredictionTime());
            this.steeringBehavior = followPath;
        } else {
            this.followPath.setPathOffset(plan.getPathOffset());
            this.followPath.setPredictionTime(plan.getPredictionTime());
            this.followPath.setPath(this.currentPath.getPath());
        }
    }

    private void useDefaultPath() {
        applyPath(this.defaultPaths, false);
    }

    private void useFirstTurnExitPath() {
        applyPath(this.firstTurnExitPaths, true);
    }

    private void useSidePath(boolean reverse) {
        applyPath(this.sidePaths, reverse);
    }

    private void initDifficultyOffset() {
        // For example, a start skill of 1 and a roll of 0.5 give 0.5 - 0.2 + 0.1 = 0.4 seconds, or
        // 0.375 on Hard. A start skill of 2.5 or more can bring the value to zero or below.
        float base = 0.5f - this.rider.getEntry().getProfile().getStartSkill() / 5.0f +
                0.2f * this.random.nextFloat();
        Difficulty difficulty = this.session.getOwner().getDifficulty();
        if (difficulty == Difficulty.Easy) {
            base += 0.1f;
        } else if (difficulty == Difficulty.Hard) {
            base -= 0.025f;
        } else if (difficulty == Difficulty.Legendary) {
            base -= 0.075f;
        }
        this.difficultyOffset = base;
    }

    /**
     * Returns the same instance as steeringBehavior; it stays null while only null plans have been
     * applied.
     */
    public FollowPath<Vector2, LinePath.LinePathParam> getFollowPath() {
        return this.followPath;
    }
}
