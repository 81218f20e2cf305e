/*
 * Turns the player's ControlState into rider actions each frame. During positioning it moves the
 * bike within its start slot, then it arms and fires the start on pedal release. While riding it
 * maps accelerate and brake to steering, item and pause to steer flags, and turn-right to crash
 * handling, and after the finish it picks an animation. It also lowers grip according to
 * difficulty, lengthens recovery while turn-left is held, and tells RaceController about events
 * through onRaceStart and onRaceEnd.
 */
package pl.fennoria.speedwaychallenge26.core.race;

import com.badlogic.gdx.math.Rectangle;

import pl.fennoria.speedwaychallenge26.core.enums.AnimationAfterRaceType;
import pl.fennoria.speedwaychallenge26.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge26.core.enums.RaceState;
import pl.fennoria.speedwaychallenge26.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.RaceRider;

public class PlayerRiderController extends AbstractRiderAgent {

    protected final RaceController riderHandler;
    protected final ControlState input;
    private final Rectangle trackBounds;
    private boolean justStarted;
    private final Difficulty difficulty;
    private AnimationAfterRaceType leftAnimationType, rightAnimationType, animationType;

    public PlayerRiderController(RaceController raceHandler, RaceRider rider, boolean generateDefect, boolean ghostRider, ControlState input) {
        // The downfall time comes from the difficulty only for ghost riders. The super constructor
        // calls initRider before the fields below are set.
        super(raceHandler.getCompetition(), rider, generateDefect, getDownfallTime(raceHandler.getCompetition().getOwner().getDifficulty(), ghostRider));
        this.riderHandler = raceHandler;
        collisionChecker.setControls(input);
        this.trackBounds = raceHandler.getCompetition().getOwner().getRiderBounds(rider.getEntry().getGate());
        difficulty = raceHandler.getCompetition().getOwner().getDifficulty();
        this.input = input;
    }

    public void setAnimations(AnimationAfterRaceType left, AnimationAfterRaceType right, AnimationAfterRaceType anim) {
        this.leftAnimationType = left;
        this.rightAnimationType = right;
        this.animationType = anim;
    }

    /**
     * Non-ghost riders get 100; ghost riders get 0.4, 0.7 or 1 for Legendary, Hard or Normal, and
     * 3 for any other difficulty.
     */
    private static float getDownfallTime(Difficulty difficulty, boolean ghostRider) {
        if (ghostRider) {
            if (difficulty == Difficulty.Legendary) {
                return 0.4f;
            } else if (difficulty == Difficulty.Hard) {
                return 0.7f;
            } else if (difficulty == Difficulty.Normal) {
                return 1f;
            } else {
                return 3f;
            }
        } else {
            return 100f;
        }
    }

    @Override
    protected void steerRider(float delta) {
        final RaceState raceState = session.getState();
        // First, actions that depend on the race phase. A ReadyForStart queued here is entered
        // only by applyPendingState, so the state switch below sees it on the next frame.
        switch (raceState) {
            case Positioning:
                correctPosition(delta);
                break;
            case WaitingForRiders: {
                if (rider.getRuntimeState() != RuntimeRiderState.ReadyForStart) {
                    if (input.getAccelerate() || input.getBrake()) {
                        setPendingState(RuntimeRiderState.ReadyForStart);
                    }
                }
                break;
            }
        }
        final RuntimeRiderState riderState = rider.getRuntimeState();
        switch (riderState) {
            case ReadyForStart: {
                // The start fires on release: pressing either pedal arms it, and the first frame
                // with both pedals up afterwards requests Starting.
                if (input.getAccelerate() || input.getBrake()) {
                    justStarted = true;
                }
                if (justStarted && !input.getAccelerate() && !input.getBrake()) {
                    requestStart();
                }
                break;
            }
            case OpposedDirectionRiding:
            case Riding:
            case FalseStart:
            case WarningForFalseStart:
            case GrassRiding:
            case Doubled:
                //fall-through
            case Starting: {
                // locked and factor are reset every frame and always written back at the end, so
                // both return to their defaults once the condition ends.
                boolean locked = false;
                float factor = 1f;
                if (!rider.isStopped()) {
                    boolean unstable = false;
                    final int slips = rider.getSlipCount();
                    if (riderState == RuntimeRiderState.GrassRiding) {
                        if (!rider.isGrounded()) {
                            unstable = true;
                        }
                    }
                    final float angle = rider.getAngle();
                    // Holding both pedals below DEFECT_ANGLE, or being airborne on grass, locks
                    // the bike and turns the angle back toward zero at 26 per unit of time, with a
                    // dead band of plus or minus 1.
                    if ((angle < DEFECT_ANGLE && input.getAccelerate() && input.getBrake()) || unstable) {
                        locked = true;
                        if (angle > 1) {
                            applySteer(delta, -26f);
                        } else if (angle < -1) {
                            applySteer(delta, 26f);
                        }
                    } else {
                        // Slips cut speed to SLOW_FACTOR, and braking while slow replaces that
                        // with DEFECT_FACTOR.
                        if (slips > 0) {
                            factor = SLOW_FACTOR;
                        }
                        // The item and pause inputs also serve as the left and right steer flags.
                        updateView(slips, input.getUseItem(), input.getPause());
                        setSteerFlags(input.getUseItem(), input.getPause());
                        if (input.getAccelerate()) {
                            throttleSteer(delta);
                        } else if (input.getBrake()) {
                            if (isSlow(angle)) {
                                factor = DEFECT_FACTOR;
                            }
                            brakeSteer(delta);
                        } else {
                            // With neither pedal held, turn-right triggers crash handling only
                            // when the rider can recover.
                            if (input.getTurnRight()) {
                                if (rider.isRecoverable()) {
                                    handleCrash();
                                }
                            }
                        }
                    }
                }
                rider.setLocked(locked);
                rider.setSpeedFactor(factor);
                break;
            }
            case Defect: {
                // In Defect, both pedals lock the bike without resetting the lock later in this
                // branch, and a single pedal steers at plus or minus MAX_CORRECTION.
                if (input.getAccelerate() && input.getBrake()) {
                    rider.setLocked(true);
                } else {
                    if (input.getAccelerate()) {
                        steerTowards(delta, MAX_CORRECTION);
                    } else if (input.getBrake()) {
                        steerTowards(delta, -MAX_CORRECTION);
                    } else {
                        if (input.getTurnRight()) {
                            if (rider.isRecoverable()) {
                                handleCrash();
                            }
                        }
                    }
                }
                break;
            }
            case Finish: {
                final boolean atDownfall = rider.isInState(RuntimeRiderState.Downfall);
                if (!atDownfall) {
                    if (input.getAccelerate()) {
                        steerTowards(delta, MAX_CORRECTION);
                    } else if (input.getBrake()) {
                        steerTowards(delta, -MAX_CORRECTION);
                    } else if (input.getTurnRight() && rider.isRecoverable()) {
                        handleCrash();
                    } else if (input.getTurnLeft() || input.getUseItem() || input.getPause()) {
                        // Item picks the left animation, pause the right one and turn-left the
                        // default one, and nothing plays until the rider reports the animation is
                        // ready. These fields stay null until setAnimations is called.
                        if (rider.isAnimationReady()) {
                            final AnimationAfterRaceType animation;
                            if (input.getUseItem()) {
                                animation = this.leftAnimationType;
                            } else if (input.getPause()) {
                                animation = this.rightAnimationType;
                            } else {
                                animation = this.animationType;
                            }
                            playAnimation(animation);
                        }
                    }
                }
                break;
            }
        }

    }

    private void throttleSteer(float delta) {
        // The step equals the limit, so the clamp never shortens it; the braking variant passes a
        // negative step, which can take the sideways-move branch when slow.
        steerClamped(delta, riderSpeed.getMaxTurnRate(), riderSpeed.getMaxTurnRate());
    }

    private void brakeSteer(float delta) {
        steerClamped(delta, -riderSpeed.getMaxTurnRate(), riderSpeed.getMaxTurnRate());
    }

    /**
     * The assignments in the conditions leave viewUpdate true only when this rider is the fastest,
     * it is on the last lap and slips is above 0, and then onRaceStart is called. Otherwise
     * viewUpdate is worked out again as Starting or Riding with a steer flag on, and that picks
     * between onRaceStart and onRaceEnd, so one of them runs on every call.
     */
    private void updateView(int slips, boolean leftEnabled, boolean rightEnabled) {
        boolean viewUpdate = false;
        if (viewUpdate = rider == session.getFastest()) {
            if (viewUpdate = isLastLap()) {
                if (viewUpdate = slips > 0) {
                }
            }
        }
        if (!viewUpdate) {
            if (viewUpdate = rider.isInState(RuntimeRiderState.Starting, RuntimeRiderState.Riding)) {
                if (viewUpdate = leftEnabled || rightEnabled) {
                }
            }
            if (viewUpdate) {
                riderHandler.onRaceStart();
            } else {
                riderHandler.onRaceEnd();
            }
        } else {
            riderHandler.onRaceStart();
        }
    }

    @Override
    protected void handleState(RuntimeRiderState newRiderState) {
        super.handleState(newRiderState);
        // onRaceEnd runs on every state request, whether or not the rider accepted the new state.
        riderHandler.onRaceEnd();
    }

    @Override
    protected int getWheelieAngle() {
        // An angle is added only when the base returns 0, either check passes and turn-left is
        // held. Example: on Legendary with speed downfall on, holding turn-left gives 76; on any
        // other difficulty it gives 45.
        int wheelieAngle = super.getWheelieAngle();
        boolean allowed = false;
        if (wheelieAngle == 0) {
            if (allowed = isSpeedDownfallEnabled()) {
            } else {
                if (allowed = !rider.isBackwards()) {
                }
            }
            if (allowed) {
                if (input.getTurnLeft()) {
                    if (difficulty == Difficulty.Legendary) {
                        wheelieAngle = 76;
                    } else {
                        wheelieAngle = 45;
                    }
                }
            }
        }
        return wheelieAngle;

    }

    @Override
    protected void initRider() {
        super.initRider();
        // Difficulty is read from the session because the difficulty field is not yet set when the
        // super constructor calls this.
        final Difficulty difficulty = session.getOwner().getDifficulty();
        final float offset = getDifficultyOffset(difficulty);
        // Each grip is lowered by the offset and kept within 0..1: 0.25 on Hard becomes 0.05, and
        // 0.15 on Legendary becomes 0. The base initRider has already set the limits from the
        // unadjusted grips, and updateSpeedLimits applies these values on a later update.
        this.gripAccel = clampToUnit(this.gripAccel + offset);
        this.gripBrake = clampToUnit(this.gripBrake + offset);
        this.gripStart = clampToUnit(this.gripStart + offset);
        this.gripLateral = clampToUnit(this.gripLateral + offset);
        setSteerFlags(false, false);
    }

    private static float clampToUnit(float value) {
        // Clamps the value to the 0..1 range.
        return Math.max(Math.min(1f, value), 0f);
    }

    private float getDifficultyOffset(Difficulty difficulty) {
        if (difficulty == Difficulty.Normal) {
            return -0.1f;
        } else if (difficulty == Difficulty.Hard) {
            return -0.2f;
        } else if (difficulty == Difficulty.Legendary) {
            return -0.3f;
        } else {
            return 0.0f;
        }
    }

    private void correctPosition(float delta) {
        // The bike moves along y by delta times POSITIONING_SPEED, accelerate upward and brake
        // downward, with accelerate winning when both are held. A move is made only if the new y
        // stays inside the start slot; testing at the rectangle's own x makes the check depend on
        // y alone.
        if (input.getAccelerate() || input.getBrake()) {
            float step = delta * POSITIONING_SPEED;
            if (input.getAccelerate()) {
                if (trackBounds.contains(trackBounds.x, rider.getPosition().y + step)) {
                    rider.move(0, step);
                }
            } else if (input.getBrake()) {
                if (trackBounds.contains(trackBounds.x, rider.getPosition().y - step)) {
                    rider.move(0, -step);
                }
            }
        }

    }

    /**
     * Clears the two pedals and the two turn inputs; item and pause are left unchanged.
     */
    public void resetInput() {
        input.setAccelerate(false);
        input.setBrake(false);
        input.setTurnLeft(false);
        input.setTurnRight(false);
    }

    public ControlState getInput() {
        return input;
    }
}
