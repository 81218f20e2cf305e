/*
 * Drives a single race. A tick-based state machine takes it from NotSet through positioning,
 * waiting and a randomized countdown to Race, and then to Over or Stopped, while rider agents move
 * and collisions are resolved. initialize must run before update, since it builds the agent list
 * from ReadyForStart entries and shares that list with the CollisionResolver. Each update advances
 * the race state, then the agents, collisions and tick counter, and only then adds the tick to the
 * race distance. Rider state callbacks apply exclusions and false-start rules and schedule delayed
 * stops; the final ranking is settled when the race reaches Over.
 */
package pl.fennoria.speedwaychallenge26.core.race;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import pl.fennoria.speedwaychallenge26.core.enums.RaceState;
import pl.fennoria.speedwaychallenge26.core.enums.RiderState;
import pl.fennoria.speedwaychallenge26.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge26.core.messages.TrackSegmentData;
import pl.fennoria.speedwaychallenge26.core.model.common.competition.Competition;
import pl.fennoria.speedwaychallenge26.core.model.common.competition.RaceRanking;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.RaceRider;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.RiderRaceEntry;

public abstract class RaceController implements RiderEventListener, RiderStateListener {

    /**
     * Compared with the race distance times 1000, so a start within the first 0.1 s of racing
     * earns a warning.
     */
    public static final float DEFAULT_FALSE_START_MS = 100;

    /**
     * A countdown lasts this base plus a random share of up to COUNTDOWN_RANDOM_SECONDS more.
     */
    public static final float COUNTDOWN_BASE_SECONDS = 3;
    protected static final float COUNTDOWN_RANDOM_SECONDS = 2;

    private static final float ONE_SECOND = 1;
    private static final float POSITIONING_SECONDS = 2;
    /**
     * Serves both as the delay before a downfall exclusion may stop the race and as the longest
     * gap between last contact and downfall that still blames the other rider.
     */
    private static final float DOWNFALL_PENALTY_SECONDS = ONE_SECOND;
    /**
     * This wait only starts once every rider reports ReadyForStart.
     */
    private static final float WAIT_FOR_RIDERS_SECONDS = 0.85f;
    /**
     * Seconds an excluded rider is given through exclusionTicks before hasPendingExclusion may
     * stop the race for them.
     */
    private static final float DEFECT_PENALTY_SECONDS = 10;
    private static final float DOUBLED_PENALTY_SECONDS = 4;

    private static final float DEFAULT_SPEED_FACTOR = 1;

    /**
     * Zero turns off both the early-start warning and the warning recorded on a false start.
     */
    private float falseStartThresholdMs = DEFAULT_FALSE_START_MS;

    /**
     * Created in initialize and shared with the CollisionResolver; this class only clears or
     * prunes staticRiders and players.
     */
    protected ArrayList<AbstractRiderAgent> riders;
    protected ArrayList<RiderSteering> staticRiders;
    protected ArrayList<PlayerRiderController> players;
    protected RaceRanking competition;

    private final ArrayList<RaceStateListener> raceStateListeners;

    /**
     * Deadlines in ticks for each phase. A value of 0 means not yet scheduled, so each deadline is
     * set on the first tick spent in its phase as tick plus seconds divided by tickDuration,
     * truncated; with tickDuration 0.02, ONE_SECOND gives 50 ticks.
     */
    private int beforePositioningTick;
    private int positioningTick;
    private int afterPositioningTick;
    private int waitingTick;
    private int countdownTick;

    /**
     * Deadline tick for each excluded agent; once tick reaches it, hasPendingExclusion checks that
     * agent. A later put for the same agent replaces the earlier deadline.
     */
    private final HashMap<AbstractRiderAgent, Integer> exclusionTicks = new HashMap<>();

    private CollisionResolver collisionResolver;

    private final boolean instantPositioning;
    private final boolean excludeGrassRiding;

    /**
     * A short, so it wraps after 32767 increments; at 60 ticks per second that takes about nine
     * minutes.
     */
    private short tick;

    private float tickDuration;

    public RaceController(float tickDuration, RaceRanking competition, boolean instantPositioning, boolean excludeGrassRiding) {
        this.tickDuration = tickDuration;
        this.instantPositioning = instantPositioning;
        this.excludeGrassRiding = excludeGrassRiding;

        this.competition = competition;

        raceStateListeners = new ArrayList<>();

        // Runs before initialize, so riders are already standing at their gates when their agents
        // are created.
        initRiderPositions();
    }

    public float getTickDuration() {
        return tickDuration;
    }

    protected void setTickDuration(float tickDuration) {
        this.tickDuration = tickDuration;
    }

    public void onRaceStart() {
    }

    public void onRaceEnd() {
    }

    public boolean isRaceBlocked() {
        return false;
    }

    public short getTick() {
        return tick;
    }

    protected void setTick(short tick) {
        this.tick = tick;
    }

    protected void setCountdownTick(int countdownTick) {
        this.countdownTick = countdownTick;
    }

    /**
     * Each ReadyForStart rider is placed at its gate's x and vertical middle, with the owner's
     * start angle. For example, a gate at x 10, y 20 with height 4 gives (10, 22).
     */
    private void initRiderPositions() {
        for (int i = 0; i < competition.getRiderCount(); i++) {
            RaceRider rider = competition.getRider(i);
            if (rider.getEntry().getState() != RiderState.ReadyForStart) continue;

            Rectangle gate = competition.getOwner().getRiderBounds(rider.getEntry().getGate());
            rider.placeAt(new Vector2(gate.x, gate.y + (gate.height / 2)), competition.getOwner().getStartAngle());
        }
    }

    public void update() {
        // The state is advanced before agents move, so they act on the new state in the same tick.
        // Distance is added last, so a distance read during agent updates does not yet include
        // this tick.
        updateRaceState();
        for (AbstractRiderAgent agent : riders) agent.finishFrame();

        advance();

        if (competition.getState() == RaceState.Race) {
            competition.addDistance(tickDuration);
            competition.updateLeaders();
        }
    }

    protected void advance() {
        // Iterating backwards by index means an agent that is removed from riders during its own
        // update does not cause the others to be skipped.
        for (int i = riders.size() - 1; i >= 0; i--) {
            AbstractRiderAgent agent = riders.get(i);
            agent.update(tickDuration);
        }

        RaceState newState = competition.getState();

        // Before the race starts, riders may overlap at the gates without being pushed apart.
        if (newState == RaceState.Race || newState == RaceState.Over || newState == RaceState.Stopped) {
            collisionResolver.update(tickDuration);
        }

        tick++;
    }

    private void updateRaceState() {
        RaceState state = competition.getState();

        switch (state) {
            case NotSet:
                setRaceState(RaceState.BeforePositioning);
                break;
            case BeforePositioning:
                // The deadline is scheduled even when instantPositioning then jumps straight to
                // AfterPositioning, skipping Positioning.
                if (beforePositioningTick == 0) {
                    beforePositioningTick = tick + (int) (ONE_SECOND / tickDuration);
                }
                if (instantPositioning) {
                    setRaceState(RaceState.AfterPositioning);
                } else if (tick >= beforePositioningTick) {
                    setRaceState(RaceState.Positioning);
                }
                break;
            case Positioning:
                if (positioningTick == 0) {
                    positioningTick = tick + (int) (POSITIONING_SECONDS / tickDuration);
                }
                if (tick >= positioningTick) {
                    setRaceState(RaceState.AfterPositioning);
                }
                break;
            case AfterPositioning:
                if (afterPositioningTick == 0) {
                    afterPositioningTick = tick + (int) (ONE_SECOND / tickDuration);
                }
                if (tick >= afterPositioningTick) {
                    setRaceState(RaceState.WaitingForRiders);
                }
                break;
            case WaitingForRiders:
                // The wait deadline is set on the first tick that all riders are ready, but each
                // later tick must also find them all ready before the countdown begins.
                if (allRidersReady()) {
                    if (waitingTick == 0) {
                        waitingTick = tick + (int) (WAIT_FOR_RIDERS_SECONDS / tickDuration);
                    }
                    if (tick >= waitingTick) {
                        setRaceState(RaceState.Countdown);
                    }
                }
                break;
            case Countdown:
                // A deadline preset through setCountdownTick is kept; otherwise a random one is
                // drawn.
                if (countdownTick == 0) {
                    countdownTick = calculateCountdownTick();
                }
                if (tick >= countdownTick) {
                    setRaceState(RaceState.Race);
                }
                break;
            case Race:
                // A due exclusion stops the race before the finish check, and finishing with no
                // finisher also means Stopped. Over and Stopped have no case here, so the machine
                // stays in them.
                if (hasPendingExclusion()) {
                    setRaceState(RaceState.Stopped);
                } else if (allRidersFinished()) {
                    if (hasFinisher()) {
                        setRaceState(RaceState.Over);
                    } else {
                        setRaceState(RaceState.Stopped);
                    }
                }
                break;
        }
    }

    protected int calculateCountdownTick() {
        // Example: with tickDuration 0.02 and a random value of 0.5, (3 + 0.5 * 2) / 0.02 gives a
        // deadline 200 ticks from now.
        return tick + (int) ((COUNTDOWN_BASE_SECONDS + (new RandomXS128().nextFloat() * COUNTDOWN_RANDOM_SECONDS)) / tickDuration);
    }

    private boolean hasPendingExclusion() {
        for (Map.Entry<AbstractRiderAgent, Integer> entry : exclusionTicks.entrySet()) {
            // Only entries whose deadline has been reached are checked. The race stops once such a
            // rider is outside the track area and its agent is not yet on its last lap.
            if (tick < entry.getValue()) continue;

            AbstractRiderAgent agent = entry.getKey();
            if (!competition.getOwner().getTrack().getArea().contains(agent.getRider().getPosition()) && agent.hasMoreLaps()) {
                return true;

            }
        }

        return false;
    }

    protected boolean hasFinisher() {
        for (AbstractRiderAgent agent : riders) if (agent.getRider().getRuntimeState() == RuntimeRiderState.Finish) return true;

        return false;
    }

    protected boolean allRidersReady() {
        // An empty riders list counts as ready.
        for (AbstractRiderAgent agent : riders) if (agent.getRider().getRuntimeState() != RuntimeRiderState.ReadyForStart) return false;

        return true;
    }

    private void rankFinishers() {
        // Only an Over race is ranked; in any other state the list is built and discarded.
        // Finishers use their 1-based position as the slot index, so those positions must lie
        // within the number of agents.
        ArrayList<RaceRider> ranks = new ArrayList<>();

        //fill the ranks
        for (int i = 0; i < riders.size(); i++) {
            ranks.add(null);
        }

        if (competition.getState() == RaceState.Over) {
            boolean incomplete = false;
            for (AbstractRiderAgent agent : riders) {
                RaceRider rider = agent.getRider();
                RiderRaceEntry entry = rider.getEntry();
                int position = entry.getPosition() - 1;
                if (entry.getState() == RiderState.Finish) {
                    ranks.set(position, rider);
                } else {
                    incomplete = true;
                }
            }

            // When every agent finished, their recorded positions stand unchanged.
            if (incomplete) assignRanks(ranks);
        }
    }

    private boolean isFreeSlot(int position, ArrayList<RaceRider> ranks) {
        // Also rejects -1, which indexOf returns for a rider missing from the finish order.
        return position >= 0 && position < ranks.size() && ranks.get(position) == null;
    }

    private void assignRanks(ArrayList<RaceRider> ranks) {
        ArrayList<RaceRider> finishOrder = competition.getFinishOrder();
        for (AbstractRiderAgent agent : riders) {
            RaceRider rider = agent.getRider();
            // Only riders still ReadyForStart and not already placed are added, so excluded riders
            // get no rank.
            if (ranks.contains(rider)) continue;
            if (rider.getEntry().getState() != RiderState.ReadyForStart) continue;

            // Example with four agents: A finished 1st and B 3rd, filling slots 0 and 2. C at
            // finish-order index 1 takes slot 1, and D, absent from the finish order, is appended.
            // This gives A, C, B, empty, D, which becomes A, C, B, D after compaction.
            int position = finishOrder.indexOf(rider);
            if (isFreeSlot(position, ranks)) {
                ranks.set(position, rider);
            } else {
                //no free slot at the finish order position, append at the end
                ranks.add(rider);
            }
        }
        //drop the empty slots
        for (int i = 0; i < ranks.size(); i++) {
            if (ranks.get(i) == null) {
                ranks.remove(i);
                // Steps back so the element shifted into slot i is examined too.
                i--;
            }
        }

        //finally assign the ranks
        for (int i = 0; i < ranks.size(); i++) {
            // Every ranked rider, including those placed here, is marked Finish with a gapless
            // 1-based position.
            RiderRaceEntry entry = ranks.get(i).getEntry();
            entry.setState(RiderState.Finish);
            entry.setPosition(i + 1);
        }
    }

    public void notifyRiderEvents() {
        for (AbstractRiderAgent agent : riders) {
            RiderRaceEntry entry = agent.getRider().getEntry();
            //entries for which this returns true are skipped
            if (shouldSkipNotification(entry)) continue;

            // With the base shouldSkipNotification returning true for every entry, nothing is
            // reported unless a subclass overrides it.
            Competition record = competition.getOwner().getCompetition();

            if (entry.isDelayed()) {
                record.onRiderEnter(competition.getRace(), entry);
            } else if (entry.getState() == RiderState.ExcludedForFalseStart) {
                record.onRiderExit(competition.getRace(), entry);
            }
        }
    }

    protected boolean shouldSkipNotification(RiderRaceEntry entry) {
        return true;
    }

    public void initialize() {
        // Only ReadyForStart entries get an agent, and this controller listens to both the rider's
        // state and the agent's events.
        riders = new ArrayList<>();
        staticRiders = new ArrayList<>();

        players = new ArrayList<>();

        for (int i = 0; i < competition.getRiderCount(); i++) {
            RaceRider rider = competition.getRider(i);
            if (rider.getEntry().getState() == RiderState.ReadyForStart) {
                rider.addStateListener(this);

                AbstractRiderAgent agent = createRiderController(rider);
                agent.addListener(this);
                riders.add(agent);
            }
        }
        // Built last and holding the same list, so collisions see every agent created above.
        collisionResolver = new CollisionResolver(competition, riders);
    }

    protected abstract AbstractRiderAgent createRiderController(RaceRider rider);

    public void dispose() {
        // Listeners are detached from every agent and rider before the lists are emptied.
        raceStateListeners.clear();

        for (AbstractRiderAgent agent : riders) {
            agent.removeListener(this);
            agent.getRider().removeStateListener(this);
            agent.clearListeners();
        }
        riders.clear();
        staticRiders.clear();
    }

    public ArrayList<InputProcessor> getInputProcessors() {
        ArrayList<InputProcessor> result = new ArrayList<>();
        for (PlayerRiderController player : players) {
            // Each player's speed limits are refreshed before its processor is created, and null
            // processors are left out.
            InputProcessor processor = player.getInput().createInputProcessor();
            if (processor != null) result.add(processor);
        }
        return result;
    }

    public void resetInput() {
        for (PlayerRiderController player : players) player.getInput().reset();
    }

    public boolean hasPlayers() {
        return !players.isEmpty();
    }

    public void finishRace() {
        for (PlayerRiderController player : players) {
            RaceRider rider = player.getRider();
            // Players still racing are marked NotFinish; excluded riders and finishers keep their
            // state.
            if (rider.isExcluded() || rider.getRuntimeState() == RuntimeRiderState.Finish) continue;
            rider.getEntry().setState(RiderState.NotFinish);
        }
        // If the race is already Over, this call ranks it and setRaceState below does nothing.
        // Otherwise ranking happens through onRaceStateChanged once setRaceState switches to Over.
        rankFinishers();
        competition.getRace().markOrdered();
        setRaceState(RaceState.Over);
    }

    public boolean isRaceOver() {
        return competition.getState() == RaceState.Over;
    }

    public boolean isRaceStopped() {
        return competition.getState() == RaceState.Stopped;
    }

    public RaceRanking getCompetition() {
        return competition;
    }

    public ArrayList<PlayerRiderController> getPlayers() {
        return players;
    }

    public PlayerRiderController getPlayer() {
        return !players.isEmpty() ? players.get(0) : null;
    }

    public ArrayList<AbstractRiderAgent> getRiders() {
        return riders;
    }

    public AbstractRiderAgent findRider(RaceRider rider) {
        // Matches by identity and returns null for a rider without an agent.
        for (AbstractRiderAgent agent : riders) if (agent.getRider() == rider) return agent;

        return null;
    }

    protected boolean allRidersFinished() {
        for (AbstractRiderAgent agent : riders) {
            RuntimeRiderState state = agent.getRider().getRuntimeState();
            // Riders yet to start or still riding keep the race going. Fallen or broken-down
            // riders count as finished only once they stop moving, and every other state counts as
            // finished, so an empty list counts as finished too.
            switch (state) {
                case NotSet:
                case BeforePositioning:
                case ReadyForStart:
                case Starting:
                case Riding:
                    return false;
                case Downfall:
                case Defect:
                    if (agent.getRider().isStillMoving()) return false;
                    break;
                default:
                    break;
            }
        }

        return true;
    }

    /**
     * Synchronized on the controller, so two calls can't interleave their notification rounds.
     */
    public synchronized void setRaceState(RaceState state) {
        // Setting the current state again notifies no one.
        RaceState previous = competition.getState();
        if (state == previous) return;

        competition.setState(state);
        // The ranking turns a Stopped heat with a finisher into Over, so the state it holds is
        // the one announced; a Stopped during Over thus stays silent.
        state = competition.getState();
        if (state == previous) return;

        //first inform the riders
        for (AbstractRiderAgent agent : riders) agent.onRaceStateChanged(state);

        //then the listeners
        for (RaceStateListener listener : raceStateListeners) listener.onRaceStateChanged(state);

        //then any subclass
        onRaceStateChanged(state);
    }

    public void addRaceListener(RaceStateListener listener) {
        // Duplicate registrations are ignored.
        if (!raceStateListeners.contains(listener)) raceStateListeners.add(listener);
    }

    public void removeRaceListener(RaceStateListener listener) {
        raceStateListeners.remove(listener);
    }

    protected void onRaceStateChanged(RaceState state) {
        // Both end states call rankFinishers, which only changes ranks when the state is Over.
        switch (state) {
            case Over:
            case Stopped:
                rankFinishers();
                break;
        }
    }

    protected void writeRiderStates(TrackSegmentData data) {
        int size = riders.size();
        //race agents
        if (size == data.size()) {
            for (int i = 0; i < size; i++) {
                AbstractRiderAgent agent = riders.get(i);
                RaceRider rider = agent.getRider();
                Vector2 position = rider.getPosition();
                Vector2 velocity = rider.getVelocity();
                data.setValues(i, position.x, position.y, rider.getOrientation(), velocity.x, velocity.y, (short) rider.getEntry().getGate());
            }
        }
    }

    protected void removeRider(AbstractRiderAgent agent) {
        // Listeners are detached first, so later callbacks from this agent no longer reach the
        // controller.
        agent.removeListener(this);
        agent.getRider().removeStateListener(this);

        riders.remove(agent);
        if (agent instanceof RiderSteering) {
            staticRiders.remove(agent);
        } else if (agent instanceof PlayerRiderController) {
            players.remove(agent);
        }
        agent.clearListeners();
    }

    protected AbstractRiderAgent findAgentByRider(Rider rider) {
        for (AbstractRiderAgent agent : riders) {
            // Null agents, riders and entries are skipped; the match is by identity of the entry's
            // Rider.
            if (agent == null) continue;

            RaceRider current = agent.getRider();
            if (current == null) continue;

            RiderRaceEntry entry = current.getEntry();
            if (entry == null || entry.getRider() != rider) continue;

            return agent;
        }
        return null;
    }

    @Override
    public void onRiderStateChanged(RaceRider rider, RuntimeRiderState state) {
        AbstractRiderAgent agent = findRider(rider);

        switch (state) {
            case Starting:
                RaceState raceState = competition.getState();
                // A start during Race records the start time, adds the rider through addFinisher
                // and advances the agent's race time by the elapsed distance. A start at distance
                // 0.05 gives 50 ms, under the 100 ms default, so a warning is queued. A start in
                // any earlier state becomes a false start.
                if (raceState == RaceState.Race) {
                    float distance = competition.getDistance();
                    recordStartTime(rider);
                    competition.addFinisher(rider);
                    agent.advanceRaceTime(distance);
                    if (distance * 1000 < falseStartThresholdMs)
                        agent.setPendingState(RuntimeRiderState.WarningForFalseStart);
                } else if (raceState != RaceState.Stopped && raceState != RaceState.Over) {
                    agent.setPendingState(RuntimeRiderState.FalseStart);
                }
                break;
            case Downfall:
                competition.getOwner().getCompetition().notifyResultUpdate(rider.getEntry());
                // Until the agent has passed its first sector, a downfall blamed on contact excludes
                // no one and any other downfall excludes the rider. After that, a blamed downfall
                // excludes the last contact instead.
                boolean pending = isDownfallCause(rider);

                if (!agent.isFirstSectorPassed()) {
                    if (!pending) {
                        excludeRider(rider, RiderState.ExcludedForDownfall);
                    }
                } else if (pending) {
                    excludeRider(rider.getLastContact(), RiderState.ExcludedForDownfallCause);
                } else {
                    excludeRider(rider, RiderState.ExcludedForDownfall);
                }
                // A fallen rider not yet on its last lap and off the track lets
                // hasPendingExclusion stop the race one second later.
                if (agent.hasMoreLaps() && !agent.isOnTrack())
                    exclusionTicks.put(agent, tick + (int) (DOWNFALL_PENALTY_SECONDS / tickDuration));
                break;
            case GrassRiding:
                if (excludeGrassRiding) excludeRider(rider, RiderState.ExcludedForGrassRiding);
                break;
            case Defect:
                competition.getOwner().getCompetition().notifyResult(rider.getEntry());
                excludeRider(rider, RiderState.ExcludedForDefect);
                // A defect schedules the ten-second check without requiring hasMoreLaps.
                exclusionTicks.put(agent, tick + (int) (DEFECT_PENALTY_SECONDS / tickDuration));

                break;
            case FalseStart:
                // The warning is recorded on the owner only while false starts are enabled; the
                // rider is excluded and the race is stopped either way.
                if (falseStartThresholdMs > 0) competition.getOwner().markItem(rider.getEntry().getRider());

                excludeRider(rider, RiderState.ExcludedForFalseStart);
                setRaceState(RaceState.Stopped);
                break;
            case WarningForFalseStart:
                Rider warnedRider = rider.getEntry().getRider();
                // A second warning for the same Rider excludes them, while a first one is only
                // recorded; the race stops in both cases.
                if (competition.getOwner().isMarked(warnedRider)) excludeRider(rider, RiderState.ExcludedForFalseStart);
                else competition.getOwner().markItem(warnedRider);
                setRaceState(RaceState.Stopped);
                break;
            case OpposedDirectionRiding:
                excludeOpposedDirection(rider);
                break;
            case Doubled:
                excludeRider(rider, RiderState.ExcludedForGetDoubled);
                // A doubled rider gets four seconds, but only while their agent is not yet on its
                // last lap.
                if (agent.hasMoreLaps()) exclusionTicks.put(agent, tick + (int) (DOUBLED_PENALTY_SECONDS / tickDuration));
                break;
            case StoppedBySpectator:
                excludeRider(rider, RiderState.ExcludedForStoppedBySpectator);
                setRaceState(RaceState.Stopped);
                break;
            case Finish:
                // The finishing distance is stored on the entry.
                rider.getEntry().setDistance(competition.getDistance());
                break;
        }
    }

    protected void recordStartTime(RaceRider rider) {
        rider.setStartTime(competition.getDistance());
    }

    // the downfall counts as caused by another rider when it came shortly after a contact
    private boolean isDownfallCause(RaceRider rider) {
        // All conditions must hold: the rider is not at fault, not off track and its entry is
        // still ReadyForStart. Also, the gap between last contact and downfall must be under
        // DOWNFALL_PENALTY_SECONDS. A contact at 12.3 and a downfall at 12.9 give 0.6, so the
        // downfall qualifies.
        return !rider.isAtFault() && !rider.isOffTrack() && rider.getEntry().getState() == RiderState.ReadyForStart
                && rider.getStateTime(RuntimeRiderState.Downfall) - rider.getLastContactTime() < DOWNFALL_PENALTY_SECONDS;
    }

    protected void excludeRider(RaceRider rider, RiderState cause) {
        rider.stop();
        rider.getEntry().setState(cause);
        rider.getEntry().setDistance(0);
    }

    public void disableFalseStart() {
        // With a zero threshold, the early-start check in onRiderStateChanged can't pass for
        // non-negative distances, and FalseStart adds no warning.
        this.falseStartThresholdMs = 0;
    }

    protected void excludeOpposedDirection(RaceRider rider) {
        // Protected, so a subclass may replace this exclusion.
        excludeRider(rider, RiderState.ExcludedForOpposedDirectionRiding);
    }

    @Override
    public void onRiderStep(RaceRider rider, int lapIndex) {
    }

    @Override
    public void onRiderLap(RaceRider rider, int lapIndex) {
    }

    @Override
    public void onRiderPosition(RaceRider rider, int lapIndex, int sectorIndex) {
    }

}
