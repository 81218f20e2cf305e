/*
 * Holds the riders entered in one heat of a competition and resolves its start. resolveStart walks
 * the ReadyForStart entries in list order and either excludes each one or gives it a start
 * distance, then sorts the survivors by that distance and hands out finishing positions. Lookups
 * such as getFinishOrder, needsTieBreak, getTeamPoints and getSpeedAdjustment then read those
 * states and positions. The riders list and the ordered flag are shared by all methods, and
 * setRiders and updateRider point each entry they add back at this heat through setHeat.
 * Substitutions recorded here are only stored and searched.
 */
package pl.fennoria.speedwaychallenge26.core.model.common.competition;

import com.badlogic.gdx.math.RandomXS128;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import pl.fennoria.speedwaychallenge26.core.enums.Clouds;
import pl.fennoria.speedwaychallenge26.core.enums.RiderState;
import pl.fennoria.speedwaychallenge26.core.model.common.Team;
import pl.fennoria.speedwaychallenge26.core.model.common.TyreGrip;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.RiderRaceEntry;
import pl.fennoria.speedwaychallenge26.core.others.ProbabilityGate;

public class Heat {
    /**
     * Bounds on getSpeedAdjustment's result, so a rider can be pushed at most 0.015 up and 0.005
     * down.
     */
    public static final float MIN_GAP_ADJUSTMENT = -0.005F;
    public static final float MAX_GAP_ADJUSTMENT = 0.0150F;

    /**
     * Per-rider values handed to ProbabilityGate.rollPlain in resolveStart; the downfall roll
     * comes first, so the downfall-cause roll is reached only when it misses.
     */
    private static final float DOWNFALL_CHANCE = 1 / 100F;
    private static final float DOWNFALL_CAUSE_CHANCE = 0.021811F;
    /**
     * Added in getSpeedAdjustment for each rival behind whose track grip is not higher, so such a
     * rival still counts as a small positive push.
     */
    private static final float MIN_GAP_STEP = 0.0005F;

    protected Competition conditions;

    private final ArrayList<RiderRaceEntry> riders;
    private final int heatNumber;
    private final ArrayList<Substitution> substitutions;
    private final float startOffset;

    /**
     * False until a start runs without a false start or markOrdered is called; needsTieBreak
     * returns false while it is unset.
     */
    protected boolean ordered;

    public Heat(int heatNumber, Competition conditions) {
        this.heatNumber = heatNumber;
        this.conditions = conditions;

        substitutions = new ArrayList<>();
        riders = new ArrayList<>();
        // Computed once here and kept final, so later changes to the competition's weather do not
        // move it.
        startOffset = computeStartOffset(heatNumber, conditions);
    }

    /**
     * Puts nulls last and ReadyForStart entries first, sorted by ascending distance so the
     * smallest distance ranks best; all other entries compare equal and, because Collections.sort
     * is stable, keep their insertion order.
     */
    private static void sortByStart(ArrayList<RiderRaceEntry> finished) {
        Collections.sort(finished, (o1, o2) -> {
            if (o1 == null || o2 == null) {
                if (o1 != null) return -1;
                if (o2 != null) return 1;
                return 0;
            }

            if (o1.getState() == RiderState.ReadyForStart && o2.getState() == RiderState.ReadyForStart) {
                return Float.compare(o1.getDistance(), o2.getDistance());
            } else if (o1.getState() == RiderState.ReadyForStart)
                return -1;
            else if (o2.getState() == RiderState.ReadyForStart)
                return 1;
            else
                return 0;
        });
    }

    private float computeStartOffset(int heatNumber, Competition conditions) {
        // Wetness plus a weather slope times the number of heats since the start of the leg,
        // clamped to 0..1; e.g. wetness 0.3, heat 5 and computeLeg(4) returning 1 give 0.3 + 3 *
        // -0.05 = 0.15 under clear skies.
        float offset = conditions.getWetness() + (heatNumber - 1 - conditions.computeLeg(heatNumber - 1)) * weatherSpeedEffect(conditions.getClouds());
        if (offset < 0) offset = 0;
        else if (offset > 1) offset = 1;
        return offset;
    }

    /**
     * Per-heat change of the start offset: the cloud values NONE to FULL lower it by 0.05 to 0.02,
     * fog and rain raise it, and any other value, null included, leaves it unchanged.
     */
    private static float weatherSpeedEffect(Clouds clouds) {
        if (clouds == Clouds.NONE)
            return -.05F;
        else if (clouds == Clouds.QUARTER)
            return -.04F;
        else if (clouds == Clouds.HALF)
            return -.03F;
        else if (clouds == Clouds.FULL)
            return -.02F;
        else if (clouds == Clouds.FOG)
            return .01F;
        else if (clouds == Clouds.RAIN)
            return .05F;
        else
            return 0;
    }


    public int getHeatNumber() {
        return heatNumber;
    }

    public int getRiderCount() {
        return riders.size();
    }

    public int countActiveRiders() {
        int count = 0;
        for (RiderRaceEntry r : riders)
            if (!r.isFinished()) count++;
        return count;
    }

    public RiderRaceEntry getRider(int index) {
        return riders.get(index);
    }

    public boolean isOrdered() {
        return ordered;
    }

    /**
     * Returns the live list, so callers that add or remove entries change this heat directly.
     */
    public ArrayList<RiderRaceEntry> getRiders() {
        return riders;
    }

    /**
     * Copies the entries into the existing list rather than keeping value, then points each entry
     * back at this heat.
     */
    public void setRiders(ArrayList<RiderRaceEntry> value) {
        riders.clear();
        riders.addAll(value);
        for (RiderRaceEntry entry : value) entry.setHeat(this);
    }

    /**
     * Removes only the first entry whose gate equals number; a number that matches no entry is
     * ignored.
     */
    public void removeRider(int number) {
        for (int i = 0; i < riders.size(); i++) {
            if (riders.get(i).getGate() == number) {
                riders.remove(i);
                break;
            }
        }
    }

    public void removeRidersOfTeam(Team team) {
        for (int i = 0; i < riders.size(); i++) {
            RiderRaceEntry entry = riders.get(i);
            if (entry.getActiveItem() == team) {
                riders.remove(i);
                // Steps back because remove shifted the next entry into slot i; without this,
                // adjacent riders of the same team would be skipped.
                i--;
            }
        }
    }

    public ArrayList<Rider> getRiderEntities() {
        ArrayList<Rider> result = new ArrayList<>();
        for (RiderRaceEntry r : riders) result.add(r.getRider());
        return result;
    }

    public boolean hasActiveRiderOfTeam(Team team) {
        for (RiderRaceEntry r : riders) {
            if (r == null) continue;
            if (r.getActiveItem() == team && !r.isFinished())
                return true;
        }

        return false;
    }

    public void addSubstitution(Substitution substitution) {
        substitutions.add(substitution);
    }

    /**
     * Matches the substitution's rider by reference and returns the first one recorded, or null.
     */
    public Substitution findSubstitution(Rider actor) {
        for (Substitution s : substitutions) {
            if (s.getRider() == actor)
                return s;
        }
        return null;
    }

    public boolean hasSubstitutionByNumber(int number) {
        return findSubstitutionByNumber(number) != null;
    }

    public Substitution findSubstitutionByNumber(int number) {
        for (Substitution s : substitutions) {
            if (s.getNumber() == number)
                return s;
        }
        return null;
    }

    /**
     * Entries are keyed by gate: an entry with the same gate is replaced in place, otherwise the
     * new one is appended.
     */
    public void updateRider(RiderRaceEntry rider) {
        rider.setHeat(this);

        boolean found = false;
        for (int i = 0; i < riders.size(); i++) {
            if (riders.get(i).getGate() == rider.getGate()) {
                riders.set(i, rider);
                found = true;
                break;
            }
        }

        if (!found)
            riders.add(rider);
    }

    public RiderRaceEntry getWinner() {
        for (RiderRaceEntry entry : riders) {
            if (entry.getState() == RiderState.Finish && entry.getPosition() == 1)
                return entry;
        }

        return null;
    }

    /**
     * index is 1-based: the counter is raised before the comparison, so index 1 returns the team's
     * first entry in list order and 0 always returns null.
     */
    public RiderRaceEntry getRiderAtIndex(Team team, int index) {
        int current = 0;
        for (RiderRaceEntry r : riders) {
            if (r.getActiveItem() == team) {
                current++;
                if (current == index) return r;
            }
        }
        return null;
    }

    public RiderRaceEntry getRiderByNumber(int number) {
        for (RiderRaceEntry r : riders) {
            if (r.getGate() == number)
                return r;
        }
        return null;
    }

    public RiderRaceEntry findRiderEntry(Rider rider) {
        for (RiderRaceEntry entry : riders) {
            if (entry == null) continue;
            if (entry.getRider() == rider)
                return entry;
        }
        return null;
    }

    /**
     * Returns the first other entry that shares rider's team by reference; an entry without a team
     * has no teammate.
     */
    public RiderRaceEntry findTeammate(RiderRaceEntry rider) {
        for (RiderRaceEntry current : riders) {
            if (current != rider && rider.getActiveItem() != null && current.getActiveItem() == rider.getActiveItem())
                return current;
        }

        return null;
    }

    public boolean containsRider(Rider rider) {
        for (RiderRaceEntry entry : riders) {
            if (entry == null) continue;
            if (entry.getRider() == rider)
                return true;
        }

        return false;
    }

    public boolean hasTeamRider(Team team) {
        for (RiderRaceEntry entry : riders) {
            if (entry == null) continue;
            if (entry.getActiveItem() == team)
                return true;
        }

        return false;
    }

    /**
     * True if any unfinished entry other than rider belongs to a different team, including an
     * entry with no team when rider has one.
     */
    public boolean hasRivalRider(RiderRaceEntry rider) {
        for (RiderRaceEntry current : riders) {
            if (!current.isFinished() && current != rider && rider.getActiveItem() != current.getActiveItem())
                return true;
        }
        return false;
    }

    public void startHeat() {
        resolveStart(false);
    }

    /**
     * True if any rider still in the heat is contested; only then may resolveStart rule a false
     * start.
     */
    private boolean canStart() {
        for (RiderRaceEntry r : riders) {
            if (r.isFinished()) continue;
            if (r.isContested())
                return true;
        }

        return false;
    }

    public void runStart() {
        if (canStart())
            resolveStart(true);
        else startHeat();
    }

    /**
     * Works on a local list of the ReadyForStart entries, so entries in other states are untouched
     * and left out of the ordering.
     */
    private void resolveStart(boolean canFalseStart) {
        Random random = new RandomXS128();
        boolean falseStart = false;

        ArrayList<RiderRaceEntry> riders = new ArrayList<>();
        for (RiderRaceEntry entry : this.riders) {
            if (entry.getState() != RiderState.ReadyForStart) continue;

            Rider actor = entry.getRider();
            TyreGrip tyre = actor.getTyre();
            // The checks run in this order and the first match decides the entry's state, so a
            // delayed rider is never rolled for a defect or a fall.
            if (entry.isDelayed()) {
                entry.setState(RiderState.ExcludedDidNotStart);
                conditions.onRiderEnter(this, entry);
            } else if (!actor.getTyre().isSlippery()) {
                entry.setState(RiderState.ExcludedFor2Minutes);
            } else if (tyre.isFailureRolled()) {
                conditions.notifyResult(entry);
                entry.setState(RiderState.ExcludedForDefect);
            } else if (ProbabilityGate.rollPlain(entry.getWearRate()) && canFalseStart && !falseStart) {
                entry.setState(RiderState.ExcludedForFalseStart);
                falseStart = true;
                conditions.onRiderExit(this, entry);
            } else if (ProbabilityGate.rollPlain(DOWNFALL_CHANCE)) {
                conditions.notifyResultUpdate(entry);
                entry.setState(RiderState.ExcludedForDownfall);
            } else if (ProbabilityGate.rollPlain(DOWNFALL_CAUSE_CHANCE)) {
                entry.setState(RiderState.ExcludedForDownfallCause);
            } else {
                // A lower distance ranks better. With nextFloat in [0,1) the factor lies in (0.75
                // - grip, 1 - grip]; e.g. grip 0.2 and a draw of 0.5 give base + (1 - 0.125 - 0.2)
                // * 10 = base + 6.75.
                entry.setDistance(conditions.getTrack().getBaseDistance() + (1 - (random.nextFloat() * .25F) - entry.getTrackGripValue()) * 10); // rider speed variance
            }

            // Excluded entries are also kept in the local list, but sortByStart moves them behind
            // every ReadyForStart entry.
            riders.add(entry);
        }

        // After a false start no positions are assigned and the heat stays unordered, so the
        // remaining entries stay ReadyForStart for another run.
        if (falseStart) {
            this.ordered = false;
        } else {
            sortByStart(riders);

            // Because ReadyForStart entries sort first, they receive positions 1, 2, 3 in order of
            // distance and become Finish; excluded entries get no position.
            for (int i = 0; i < riders.size(); i++) {
                RiderRaceEntry entry = riders.get(i);

                if (entry.getState() == RiderState.ReadyForStart) {
                    entry.setState(RiderState.Finish);
                    entry.setPosition(i + 1);
                }
            }
            this.ordered = true;
        }
    }

    public Competition getConditions() {
        return conditions;
    }

    public void markOrdered() {
        this.ordered = true;
    }

    /**
     * True only when rider is second behind a teammate in first and a third finisher exists, or
     * third behind a teammate in second and a fourth finisher exists.
     */
    public boolean needsTieBreak(Rider rider) {
        if (!isOrdered() || !containsRider(rider))
            return false;

        RiderRaceEntry entry = findRiderEntry(rider);
        RiderRaceEntry teammate = findTeammate(entry);
        if (teammate == null)
            return false;

        if (entry.getPosition() == 2) {
            if (teammate.getPosition() == 1)
                return findFinisher(3) != null;
        } else if (entry.getPosition() == 3) {
            if (teammate.getPosition() == 2)
                return findFinisher(4) != null;
        }

        return false;
    }

    /**
     * Only Finish entries count, so an excluded entry holding a stale position is never returned.
     */
    private RiderRaceEntry findFinisher(int position) {
        for (RiderRaceEntry rider : riders) {
            if (rider.getState() == RiderState.Finish && rider.getPosition() == position)
                return rider;
        }

        return null;
    }

    public ArrayList<RiderRaceEntry> getFinishOrder() {
        ArrayList<RiderRaceEntry> results = new ArrayList<>();

        // Collects finishers from position 1 upward and stops at the first gap; e.g. positions 1,
        // 2 and 4 yield 1 and 2 here, and the fourth-placed entry is appended below with the rest.
        for (int i = 1; i <= riders.size(); i++) {
            RiderRaceEntry finisher = findFinisher(i);
            if (finisher == null) break;
            results.add(finisher);
        }

        // Every entry not placed above follows in its order in the riders list.
        for (RiderRaceEntry rider : riders) {
            if (!results.contains(rider))
                results.add(rider);
        }

        return results;
    }

    /**
     * Sorts a copy, so the heat's own order is unchanged.
     */
    public ArrayList<RiderRaceEntry> getRidersByNumber() {
        ArrayList<RiderRaceEntry> entries = new ArrayList<>(riders);
        Collections.sort(entries, (o1, o2) -> Integer.compare(o1.getGate(), o2.getGate()));
        return entries;
    }

    /**
     * Adds pointsForPlace for every entry of the team at its stored position, whatever the entry's
     * state.
     */
    public int getTeamPoints(Team team) {
        int sum = 0;
        Competition competition = getConditions();

        for (RiderRaceEntry rider : riders) {
            if (rider.getActiveItem() == team)
                sum += competition.pointsForPlace(rider.getPosition());
        }

        return sum;
    }

    /**
     * Averages the grip gap to each rival, ignoring teammates, then scales the average by 0.1 and
     * clamps it to the gap bounds; an unknown or finished rider gets 0.
     */
    public float getSpeedAdjustment(Rider rider) {
        RiderRaceEntry entry = findRiderEntry(rider);
        if (entry == null) return 0;

        float skill = entry.getTrackGripValue();
        if (entry.isFinished()) return 0;

        float sum = 0;
        int count = 0;

        for (int i = 0; i < getRiderCount(); i++) {
            RiderRaceEntry current = getRider(i);

            // teammates do not affect each other
            if (current != null && current != entry)
                if (entry.getActiveItem() == current.getActiveItem() && entry.getActiveItem() != null)
                    continue;

            if (current == null || current == entry) continue;

            float currentSkill = current.getTrackGripValue();
            float difference = currentSkill - skill;

            // A rival behind with more grip adds the gap, a rival behind with no more grip adds
            // MIN_GAP_STEP, and a rival ahead counts only when it has less grip, adding a negative
            // gap; a rival ahead with more grip is ignored.
            if (entry.isAheadOf(current)) {
                if (difference > 0)
                    sum += difference;
                else sum += MIN_GAP_STEP;

                count++;
            } else if (current.isAheadOf(entry) && difference < 0) {
                sum += difference;
                count++;
            }
        }


        if (count != 0) {
            // E.g. grip 0.5 with one rival behind at 0.8 gives 0.3 / 1 * 0.1 = 0.03, clamped to
            // 0.015; adding a rival ahead at 0.3 gives (0.3 - 0.2) / 2 * 0.1 = 0.005.
            float adjustment = sum / count * 0.1F;
            if (adjustment > MAX_GAP_ADJUSTMENT) adjustment = MAX_GAP_ADJUSTMENT;
            else if (adjustment < MIN_GAP_ADJUSTMENT) adjustment = MIN_GAP_ADJUSTMENT;
            return adjustment;
        } else return 0;
    }

    /**
     * Returns the start distance of the first-placed entry, or 0 while no rider is placed.
     */
    public float getLeaderTime() {
        RiderRaceEntry entry = getLeader();
        if (entry != null)
            return entry.getDistance();
        return 0F;
    }

    public RiderRaceEntry getLeader() {
        return findFinisher(1);
    }

    public float getStartOffset() {
        return startOffset;
    }
}
