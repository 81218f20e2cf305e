/*
 * Tracks the live state of one heat: rider wrappers, a shared distance counter, stamina, the
 * finish order, the current leader and trailer, and a list of start-position assignments.
 * RaceContext creates it for the current leg and calls refreshRiders on every access. resetRace
 * must run before any finisher method is used, because the finish-order list is only created
 * there. setState moves the heat to Over and marks the heat ordered, and computeBonus reads the
 * positions and grip values of the finished entries.
 */
package pl.fennoria.speedwaychallenge26.core.model.common.competition;

import com.badlogic.gdx.math.RandomXS128;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge26.core.enums.RaceState;
import pl.fennoria.speedwaychallenge26.core.enums.RiderState;
import pl.fennoria.speedwaychallenge26.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge26.core.model.common.SlotAssignment;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.RaceRider;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.RiderRaceEntry;
import pl.fennoria.speedwaychallenge26.core.others.RaceView;

public class RaceRanking {

    /**
     * Multiplier applied in addDistance, so each unit passed in adds 1.3 to distance.
     */
    public static final float SPEED_FACTOR = 1.3f;
    private final RandomXS128 random;
    private float stamina;
    private final RaceContext owner;
    private final Heat race;
    /**
     * Each SlotAssignment pairs a start position (its index) with a RaceRider. Insertion order
     * matters, because getPenaltyLeader returns the first entry.
     */
    private final ArrayList<SlotAssignment> penalties;
    private float distance;
    private ArrayList<RaceRider> riders;
    /**
     * Null until resetRace runs.
     */
    private ArrayList<RaceRider> finishOrder;
    private RaceState state;
    /**
     * Set by updateLeaders; they keep their previous values when no rider qualifies in a pass.
     */
    private RaceRider fastest, slowest;
    private RaceView view;
    private int startGate;

    /**
     * Starts in NotSet and takes the start gate from the competition's leg limit for this heat's
     * number. Stamina starts between 71 and 100, since nextInt(30) yields 0 to 29.
     */
    public RaceRanking(RaceContext owner, Heat race) {
        this.owner = owner;
        this.race = race;
        state = RaceState.NotSet;
        penalties = new ArrayList<>();
        random = new RandomXS128();
        startGate = owner.getCompetition().getLegLimit(race.getHeatNumber());
        createRiders();
        stamina = 100f - random.nextInt(30);
    }

    public RaceView getView() { return view; }
    public void setView(RaceView view) { this.view = view; }

    private void createRiders() {
        riders = new ArrayList<>();
        // Each rider gets a random value from 0 to 19 and the turn settings from the owner's
        // physics.
        for (RiderRaceEntry item : race.getRiders()) riders.add(new RaceRider(item, random.nextInt(20), owner.getPhysics().toTurnSettings()));
    }

    public RaceContext getOwner() { return owner; }
    public float getStamina() { return stamina; }
    public void consumeStamina(float amount) { stamina -= amount; }
    public boolean isExhausted() { return stamina <= 0f; }
    public int getStartGate() { return startGate; }
    public void setStartGate(int value) { startGate = value; }

    /**
     * When the heat's rider count differs from ours, every wrapper is rebuilt. Otherwise only the
     * slots whose entry is no longer the same object are replaced, so unchanged riders keep their
     * state. Replacements draw from a new generator instead of the ranking's own.
     */
    public void refreshRiders() {
        if (race.getRiderCount() != riders.size()) createRiders(); else {
            RandomXS128 rd = new RandomXS128();
            ArrayList<RiderRaceEntry> items = race.getRiders();
            for (int i = 0; i < riders.size(); i++) {
                RiderRaceEntry entry = items.get(i);
                RaceRider rider = riders.get(i);
                if (rider.getEntry() != entry) riders.set(i, new RaceRider(entry, rd.nextInt(20), owner.getPhysics().toTurnSettings()));
            }
        }
    }

    public Heat getRace() { return race; }
    public ArrayList<RaceRider> getRiders() { return riders; }
    public int getRiderCount() { return riders.size(); }
    public RaceRider getRider(int index) { return riders.get(index); }
    public ArrayList<RaceRider> getFinishOrder() { return finishOrder; }
    public RaceRider getFastest() { return fastest; }
    public RaceRider getSlowest() { return slowest; }

    /**
     * Clears distance, state and finish order and puts each rider's position score back to 0. A
     * rider still ReadyForStart is marked ExcludedDidNotStart if delayed; otherwise it is marked
     * ExcludedFor2Minutes if its tyre is unusable. Entries in any other state are left alone.
     */
    public void resetRace() {
        distance = 0f;
        state = RaceState.NotSet;
        finishOrder = new ArrayList<>();
        for (RaceRider rider : riders) {
            rider.setScore(0);
            RiderRaceEntry entry = rider.getEntry();
            if (entry != null && entry.getState() == RiderState.ReadyForStart) {
                if (entry.isDelayed()) {
                    entry.setState(RiderState.ExcludedDidNotStart);
                } else if (!entry.getRider().getTyre().isSlippery()) entry.setState(RiderState.ExcludedFor2Minutes);
            }
        }
    }

    public void clearPenalties() { penalties.clear(); }
    public RaceRider getPenaltyLeader() { return !penalties.isEmpty() ? penalties.get(0).getRider() : null; }
    public int getPenaltyCount() { return penalties.size(); }

    /**
     * A null rider clears the assignment at this position. A rider who is not in this heat is
     * ignored. An existing assignment at the position is given the new rider, and otherwise a new
     * one is appended. Placing the same rider at a second position does not remove the first.
     */
    public void placeRider(Rider rider, int startPosition) {
        if (rider != null) {
            RaceRider raceRider = null;
            for (RaceRider entry : riders) {
                if (entry.getEntry().getRider() == rider) {
                    raceRider = entry;
                    break;
                }
            }
            if (raceRider != null) {
                SlotAssignment penalty = findPenaltyEntry(startPosition);
                if (penalty != null) penalty.setRider(raceRider); else penalties.add(new SlotAssignment(raceRider, startPosition));
            }
        } else {
            SlotAssignment penalty = findPenaltyEntry(startPosition);
            if (penalty != null) penalties.remove(penalty);
        }
    }

    public void removePenaltyAt(int startPosition) {
        SlotAssignment penalty = findPenaltyEntry(startPosition);
        if (penalty != null) penalties.remove(penalty);
    }

    private SlotAssignment findPenaltyEntry(int index) {
        for (SlotAssignment penalty : penalties) {
            if (penalty.getIndex() == index) return penalty;
        }
        return null;
    }

    public boolean hasPenalty(RiderRaceEntry entry) {
        if (entry != null) {
            for (SlotAssignment penalty : penalties) {
                if (penalty.getRider().getEntry() == entry) return true;
            }
        }
        return false;
    }

    /**
     * Returns -1 when the entry has no assignment; a null entry also gives -1 unless an assigned
     * rider's entry is null.
     */
    public int getPenaltyPosition(RiderRaceEntry entry) {
        for (SlotAssignment penalty : penalties) {
            if (penalty.getRider().getEntry() == entry) return penalty.getIndex();
        }
        return -1;
    }

    public RaceRider getPenaltyRider(int position) {
        SlotAssignment penalty = findPenaltyEntry(position);
        if (penalty != null) return penalty.getRider();  else return null;
    }

    /**
     * Walks from the back and inserts after the last item whose entry distance is below the
     * current heat distance, or whose x position is greater than the newcomer's. If no item
     * matches, the rider goes to the front.
     */
    private void insertFinisher(RaceRider rider) {
        for (int i = finishOrder.size() -1; i >=0; i--) {
            RaceRider item = finishOrder.get(i);
            if (item.getEntry().getDistance() < distance || item.getPosition().x > rider.getPosition().x) {
                finishOrder.add(i+1, rider); return;
            }
        }
        finishOrder.add(0, rider);
    }

    public boolean isFirstFinisher(RaceRider rider) { return rider != null && rider == getFirstFinisher(); }

    public boolean isLastFinisher(RaceRider rider) {
        // True only once every rider is in the finish order and this rider is at its end.
        if (rider != null && finishOrder.size() == riders.size()) return finishOrder.get(finishOrder.size() - 1) == rider;
        return false;
    }

    public RaceRider getFinisherAt(int index) {
        return finishOrder.size()> index  ? finishOrder.get(index) : null;
    }

    private RaceRider getFirstFinisher() { return getFinisherAt(0); }

    /**
     * Compares against the current first finisher by time. A time equal to the leader's (from a
     * different rider) is inserted as a tie. A strictly smaller time changes nothing. A larger
     * time, or the leader again, clears the list and leaves only this rider. An empty list simply
     * takes the rider.
     */
    public void addFinisher(RaceRider finisher) {
        RaceRider leader = getFirstFinisher();
        if (leader != null) {
            if (finisher.getCompletedLapNumber() <= leader.getCompletedLapNumber() && leader != finisher) {
                if (leader.getCompletedLapNumber() == finisher.getCompletedLapNumber()) insertFinisher(finisher);
            } else {
                finishOrder.clear();
                finishOrder.add(finisher);
            }
        } else finishOrder.add(finisher);
    }

    public void addDistance(float value) { distance += value * SPEED_FACTOR; }

    /**
     * Only riders whose runtime state is Riding or Finish take part, and they must be
     * ReadyForStart, or ExcludedForGrassRiding while advanced AI is off. Because top starts at 0,
     * a rider needs progress above 0 to become fastest; slowest takes the lowest progress found.
     */
    public void updateLeaders() {
        int maxIndex = -1, minIndex = -1, top = 0, bottom = Integer.MAX_VALUE;
        for (int i = 0; i < riders.size(); i++) {
            RaceRider rider = riders.get(i);
            boolean advanced = rider.getEntry().getState() == RiderState.ExcludedForGrassRiding  && !owner.isAdvancedAi();
            if ((rider.getEntry().getState() == RiderState.ReadyForStart || advanced) &&
                    rider.isInState(RuntimeRiderState.Riding, RuntimeRiderState.Finish)) {
                int progress = rider.getProgress();
                if (progress > top) {
                    maxIndex = i;
                    top = progress;
                }
                if (progress < bottom) {
                    minIndex = i;
                    bottom = progress;
                }
            }
        }
        if (maxIndex != -1) fastest = riders.get(maxIndex);
        if (minIndex != -1) slowest = riders.get(minIndex);
    }

    public RaceState getState() { return state; }

    public void setState(RaceState value) {
        state = value;
        if (state == RaceState.Stopped) {
            // a stopped heat counts as over once any rider has finished
            for (RaceRider rider : riders) {
                if (rider.getEntry().getState() == RiderState.Finish) {
                    state = RaceState.Over;
                    break;
                }
            }
        }
        // Applies both to an explicit Over and to a Stopped state converted above.
        if (state == RaceState.Over) race.markOrdered();
    }

    public float getDistance() { return distance; }

    /**
     * Pays a bonus only when exactly one start-position assignment exists and that rider finished
     * in place 3 or better. For each rider it is ahead of, a grip gap in the rider's favour adds
     * that gap times 200, truncated: 0.05 adds 10, while 0.004 adds 0. Five times the
     * competition's points for its place are added on top.
     */
    public int computeBonus() {
        int bonus = 0;
        if (penalties.size() == 1) {
            RaceRider leader = getPenaltyLeader();
            RiderRaceEntry entry = leader.getEntry();
            Competition conditions = race.getConditions();
            if (entry.getState() == RiderState.Finish && entry.getPosition() <= 3) {
                for (RaceRider rider : riders) {
                    RiderRaceEntry opponent = rider.getEntry();
                    if (entry.isAheadOf(opponent)) {
                        float gripDelta = opponent.getTrackGripValue() - entry.getTrackGripValue();
                        if (gripDelta > 0f) bonus += (int) (gripDelta * 200);
                    }
                }
                bonus += 5 * conditions.pointsForPlace(entry.getPosition());
            }
        }
        return bonus;
    }
}
