/*
 * Keeps a per-slot standings table for a rider competition and manages reserve riders who step in
 * when a rider is delayed, enters or leaves a heat. Rider slots are read through the superclass.
 * The slots from the configured active count up to the rider count form the reserve list, which
 * must be rebuilt whenever the slots change. Finishing, or the first ranking request, fills
 * positions and scores from the subclass's ranked list, and the ranking methods then order riders
 * by those stored positions. A separate sorter orders riders by points, with place-count and
 * head-to-head tie-breaks.
 */
package pl.fennoria.speedwaychallenge26.core.model.common.competition;

import java.util.ArrayList;
import java.util.Arrays;

import pl.fennoria.speedwaychallenge26.core.enums.Country;
import pl.fennoria.speedwaychallenge26.core.enums.RiderState;
import pl.fennoria.speedwaychallenge26.core.enums.SubstitutionType;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.RiderRaceEntry;
import pl.fennoria.speedwaychallenge26.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge26.core.others.CalendarDate;

public abstract class IndividualCompetition extends Competition {
    /**
     * Kept with its RaceConfig type so the rider, reserve and qualifier counts stay reachable; the
     * superclass receives the same object.
     */
    private final RaceConfig raceConfig;
    /**
     * Reserve riders, taken from slots activeCount up to riderCount-1. A removed rider leaves a
     * null, so the array length and rotation indices stay fixed.
     */
    private Rider[] reserves;
    /**
     * Stored standing of the rider at each 0-based slot index used by getRiderAtIndex, 1 being
     * best; null until allocate runs.
     */
    private int[] positions;
    /**
     * Points snapshot per slot, written by updatePositions or setPointsAt and read back by
     * getStoredPoints.
     */
    private int[] scores;

    protected IndividualCompetition(RaceConfig raceConfig, TrackInfo trackInfo, CalendarDate start, boolean randomDropsEnabled) {
        super(raceConfig, trackInfo, start, randomDropsEnabled);
        this.raceConfig = raceConfig;
    }

    public RaceConfig getRaceConfig() {
        return this.raceConfig;
    }

    // Rounds down to the start of the group of four.
    @Override
    protected int computeLeg(int leg) {
        int groupSize = 4;
        // For example leg 7 gives 4 and leg 3 gives 0, since integer division drops the remainder
        // before scaling back up.
        return (leg / 4) * groupSize;
    }

    @Override
    protected void finishCompetition() {
        // Arrays are resized to the current rider total before the standings are filled, so the
        // table matches the slots at the end and is complete before the superclass finishes.
        allocate(getRiderTotal());
        updatePositions();
        super.finishCompetition();
    }

    @Override
    public boolean removeRider(Rider rider) {
        // The reserve list is touched only when the superclass reports the rider was removed.
        // Matching is by identity and only the first match is cleared, so a rider who is not a
        // reserve leaves the list unchanged.
        if (super.removeRider(rider)) {
            for (int i = 0; i < this.reserves.length; i++) {
                if (this.reserves[i] == rider) {
                    this.reserves[i] = null;
                    break;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void setEntries(ArrayList<Rider> list) {
        // Sizing comes first so the standings arrays exist; riders then go to 1-based slots, with
        // list index 0 landing in slot 1.
        allocateRiders(list.size());
        for (int i = 0; i < list.size(); i++) {
            setRiderAt(list.get(i), i + 1, -1);
        }
        // The reserve list is built last because it reads the slots just filled.
        rebuildReserves();
    }

    @Override
    public void reset() {
        super.reset();
        // Rebuilt after the superclass reset so the reserve list reflects the slots as they are
        // after it.
        rebuildReserves();
    }

    @Override
    public void onRiderEnter(Heat heat, RiderRaceEntry riderRaceEntry) {
        // An entering rider is replaced in every remaining heat they appear in, starting from the
        // current leg rather than the given heat; an exiting rider gets a single replacement in
        // the given heat.
        substituteFor(riderRaceEntry);
    }

    @Override
    public void onRiderExit(Heat heat, RiderRaceEntry riderRaceEntry) {
        replaceRider(heat, riderRaceEntry);
    }

    @Override
    protected void onLegStart(Heat heat) {
        // Substitution runs only while the heat still has an active rider with no team; each
        // delayed entry is then swapped out in all remaining heats.
        if (heat.hasActiveRiderOfTeam(null)) {
            for (int i = 0; i < heat.getRiderCount(); i++) {
                RiderRaceEntry rider = heat.getRider(i);
                if (rider.isDelayed()) {
                    substituteFor(rider);
                }
            }
        }
    }

    private void updatePositions() {
        // Each slot gets its current points and its 1-based place in the subclass ranking; a rider
        // missing from that list gets positions.length. With 16 slots, a rider third in the
        // ranking gets 3 and an unranked one gets 16.
        ArrayList<Rider> rankedRiders = getRankedRiders();
        int i = 0;
        // Loops over positions.length, so the arrays must already be sized to the rider total,
        // which finishCompetition and getTopRiders ensure by calling allocate first.
        while (i < this.positions.length) {
            Rider rider = getRiderAtIndex(i);
            this.scores[i] = getPoints(rider);
            int place = rankedRiders.indexOf(rider) + 1;
            if (place == 0) {
                place = this.positions.length;
            }
            this.positions[i] = place;
            i++;
        }
    }

    /**
     * Supplies the order used by updatePositions; a rider's index in it plus one becomes its
     * stored position.
     */
    public abstract ArrayList<Rider> getRankedRiders();

    public ArrayList<Rider> getSortedRiders() {
        return sortRiders(getRiders());
    }

    // Orders by points, then by count of 1st..4th places, then head-to-head, then results count.
    protected ArrayList<Rider> sortRiders(Rider[] riders) {
        // Builds the result by insertion: each rider goes before the first listed rider it
        // strictly beats, otherwise last, so riders equal on every criterion keep slot order.
        // sortedPoints holds the points of the rider at the same index in sorted so they are not
        // recomputed.
        ArrayList<Rider> sorted = new ArrayList<>();
        ArrayList<Integer> sortedPoints = new ArrayList<>();
        if (riders.length > 0) {
            // The first non-null rider seeds the list; if every slot is empty, an empty list is
            // returned.
            Rider seed = null;
            for (Rider candidate : riders) {
                if (candidate != null) {
                    seed = candidate;
                    break;
                }
            }
            if (seed == null) {
                return sorted;
            }
            sorted.add(seed);
            sortedPoints.add(getPoints(seed));
            // If the seed is met again it compares equal to itself, is not inserted, and the
            // contains check below keeps it from being added twice.
            for (int i = 1; i < riders.length; i++) {
                Rider rider = riders[i];
                if (rider != null) {
                    int points = getPoints(rider);
                    int wins = countFinishes(rider, 1);
                    int seconds = countFinishes(rider, 2);
                    int thirds = countFinishes(rider, 3);
                    int fourths = countFinishes(rider, 4);
                    int results = countResults(rider, true);
                    for (int j = 0; j < sorted.size(); j++) {
                        int placedPoints = sortedPoints.get(j);
                        boolean ahead = false;
                        // Worked case: a rider on 12 points goes ahead of one on 10. On 10 each, 3
                        // wins beat 2 wins, and only on equal wins do seconds, thirds and fourths
                        // decide in turn.
                        if (points > placedPoints) {
                            ahead = true;
                        } else if (points == placedPoints) {
                            Rider placed = sorted.get(j);
                            int placedWins = countFinishes(placed, 1);
                            int placedSeconds = countFinishes(placed, 2);
                            int placedThirds = countFinishes(placed, 3);
                            int placedFourths = countFinishes(placed, 4);
                            int placedResults = countResults(placed, true);
                            if (wins > placedWins) {
                                ahead = true;
                            } else if (wins == placedWins) {
                                if (seconds > placedSeconds) {
                                    ahead = true;
                                } else if (seconds == placedSeconds) {
                                    if (thirds > placedThirds) {
                                        ahead = true;
                                    } else if (thirds == placedThirds) {
                                        if (fourths > placedFourths) {
                                            ahead = true;
                                        } else if (fourths == placedFourths) {
                                            // After equal place counts, the head-to-head winner
                                            // goes first. A head-to-head tie falls back to more
                                            // results counted with true, and if those are equal
                                            // too the rider is not placed ahead.
                                            Rider headToHeadWinner = compareRiders(rider, placed);
                                            if (headToHeadWinner == rider) {
                                                ahead = true;
                                            } else if (headToHeadWinner == null && results > placedResults) {
                                                ahead = true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (ahead) {
                            sorted.add(j, rider);
                            sortedPoints.add(j, points);
                            break;
                        }
                    }
                    if (!sorted.contains(rider)) {
                        sorted.add(rider);
                        sortedPoints.add(points);
                    }
                }
            }
            return sorted;
        }
        return sorted;
    }

    protected int countFinishes(Rider rider, int wantedFinish) {
        int count = 0;
        // Only ordered heats count, and only entries in the Finish state at the wanted position; a
        // heat without the rider adds nothing.
        for (Heat heat : getLegs()) {
            if (heat.isOrdered()) {
                RiderRaceEntry entry = heat.findRiderEntry(rider);
                if (!(entry == null || entry.getState() != RiderState.Finish || entry.getPosition() != wantedFinish)) {
                    count++;
                }
            }
        }
        return count;
    }

    // Head-to-head comparison over heats both riders rode; null on a tie.
    private Rider compareRiders(Rider rider, Rider rider2) {
        int points = 0;
        int otherPoints = 0;
        // Sums pointsForPlace of both riders' positions, only over ordered heats that contain
        // both; entry states are not checked. For example 3+2 against 2+1 returns the first rider.
        for (Heat heat : getLegs()) {
            if (heat.isOrdered()) {
                RiderRaceEntry entry = heat.findRiderEntry(rider);
                RiderRaceEntry otherEntry = heat.findRiderEntry(rider2);
                if (!(entry == null || otherEntry == null)) {
                    points += pointsForPlace(entry.getPosition());
                    otherPoints += pointsForPlace(otherEntry.getPosition());
                }
            }
        }
        if (points > otherPoints) {
            return rider;
        }
        if (points < otherPoints) {
            return rider2;
        }
        return null;
    }

    private void rebuildReserves() {
        ArrayList<Rider> reserveList = new ArrayList<>();
        // Reserves are the 0-based slots from activeCount to riderCount-1; with 16 riders and 2
        // reserves these are indices 14 and 15. Empty slots are dropped, so the array can be
        // shorter than the reserve count.
        for (int index = this.raceConfig.getActiveCount(); index < this.raceConfig.getRiderCount(); index++) {
            Rider rider = getRiderAtIndex(index);
            if (rider != null) {
                reserveList.add(rider);
            }
        }
        this.reserves = reserveList.toArray(new Rider[0]);
    }

    private void replaceRider(Heat heat, RiderRaceEntry riderRaceEntry) {
        // Candidates come fewest results first, so once one has reached the qualifier count, all
        // later ones have too and the search stops. The first remaining candidate not already in
        // the heat takes the exiting entry's gate and state; with no candidate, nothing is
        // recorded.
        for (Rider next : orderByPriority()) {
            if (countResults(next, false) >= this.raceConfig.getQualifierCount()) {
                break;
            }
            if (!heat.containsRider(next)) {
                recordLegResult(new Substitution(heat.getHeatNumber(), SubstitutionType.Normal, riderRaceEntry.getGate(), riderRaceEntry.getRider(), riderRaceEntry.getState(), next), heat);
                return;
            }
        }
    }

    private ArrayList<Rider> orderByPriority() {
        // Insertion sort ascending by results counted with false. Equal counts go after existing
        // ones, so ties keep reserve-list order: counts 2, 0, 2 give the 0 rider first, then the
        // two 2 riders in their original order.
        ArrayList<Rider> ordered = new ArrayList<>();
        for (Rider rider : this.reserves) {
            if (rider != null) {
                int results = countResults(rider, false);
                int i = 0;
                while (i < ordered.size() && results >= countResults(ordered.get(i), false)) {
                    i++;
                }
                ordered.add(i, rider);
            }
        }
        return ordered;
    }

    // Replaces the rider in each remaining heat, rotating through the reserve riders.
    private void substituteFor(RiderRaceEntry riderRaceEntry) {
        // The cursor survives across heats, so consecutive heats try different reserves. With
        // three reserves, the first heat checks from index 0, and if that reserve is used, the
        // next heat starts at index 1.
        Rider replacedRider = riderRaceEntry.getRider();
        Heat current = currentLeg();
        int cursor = -1;
        // Heat numbers are used directly as leg indices, from the current heat's number up to the
        // last leg.
        for (int heatNumber = current.getHeatNumber(); heatNumber < getLegs().length; heatNumber++) {
            Heat leg = getLeg(heatNumber);
            if (leg.containsRider(replacedRider)) {
                // At most one full turn of the reserve list per heat. A reserve qualifies if
                // present, under the qualifier count and not already in that heat; if none
                // qualifies, the heat keeps the original rider.
                for (int attempt = 0; attempt < this.reserves.length; attempt++) {
                    cursor++;
                    if (cursor >= this.reserves.length) {
                        cursor = 0;
                    }
                    Rider reserve = this.reserves[cursor];
                    if (reserve != null && countResults(reserve, false) < this.raceConfig.getQualifierCount() && !leg.containsRider(reserve)) {
                        RiderRaceEntry replaced = leg.findRiderEntry(replacedRider);
                        // Each substitution uses the rider's gate in that particular heat but the
                        // state of the entry that triggered it.
                        recordLegResult(new Substitution(leg.getHeatNumber(), SubstitutionType.Normal, replaced.getGate(), replacedRider, riderRaceEntry.getState(), reserve), leg);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns the stored position for the rider's slot, matched by identity, or -1 when no slot
     * holds the rider.
     */
    public int getStoredPosition(Rider rider) {
        for (int i = 0; i < getRiderTotal(); i++) {
            if (getRiderAtIndex(i) == rider) {
                return this.positions[i];
            }
        }
        return -1;
    }

    public ArrayList<Rider> getRanking() {
        // A limit of 0 means no truncation, so the whole ordering is returned.
        return getTopRiders(0);
    }

    public ArrayList<Rider> getTopRiders(int limit) {
        // Positions are computed on every call until the competition is complete; after that
        // finishCompetition has stored the final ones.
        if (this.positions == null || !isComplete()) {
            allocate(getRiderTotal());
            updatePositions();
        }
        if (getRiderTotal() == 0) {
            return new ArrayList<>();
        }
        // The first non-null rider seeds the list, so a field of empty slots yields an empty list;
        // the loop below skips it, wherever its slot is.
        Rider leader = getLeader();
        if (leader == null) {
            return new ArrayList<>();
        }
        ArrayList<Rider> ranking = new ArrayList<>();
        ArrayList<Integer> rankingPositions = new ArrayList<>();
        ranking.add(leader);
        rankingPositions.add(getStoredPosition(leader));
        Rider[] riders = getRiders();
        for (int i = 1; i < riders.length; i++) {
            Rider rider = riders[i];
            if (rider != null && rider != leader) {
                // Each rider goes before the first listed rider with a strictly larger stored
                // position, so lower positions come first and ties keep slot order; a leader on 3
                // and a rider on 1 put that rider first.
                int position = getStoredPosition(rider);
                int insertAt = -1;
                int j = 0;
                while (true) {
                    if (j >= ranking.size()) {
                        break;
                    } else if (position < rankingPositions.get(j)) {
                        insertAt = j;
                        break;
                    } else {
                        j++;
                    }
                }
                if (insertAt != -1) {
                    ranking.add(insertAt, rider);
                    rankingPositions.add(insertAt, position);
                } else {
                    ranking.add(rider);
                    rankingPositions.add(position);
                }
            }
        }
        return limit > 0 ? takeFirst(ranking, limit) : ranking;
    }

    private Rider getLeader() {
        for (Rider rider : getRiders()) {
            if (rider != null) {
                return rider;
            }
        }
        return null;
    }

    private ArrayList<Rider> takeFirst(ArrayList<Rider> riders, int count) {
        ArrayList<Rider> first = new ArrayList<>();
        for (int i = 0; i < Math.min(riders.size(), count); i++) {
            first.add(riders.get(i));
        }
        return first;
    }

    /**
     * Pairs round entry k with gates[k], so gates needs at least getEntryCount elements. A rider
     * sets that entry's result with the entry's color and number; a null gate removes whoever
     * holds that number, or does nothing if no one does.
     */
    public void assignRiders(int legIndex, Rider[] gates) {
        Stage stage = getCurrentStage();
        Round round = stage.getHeat(legIndex);
        int entryCount = round.getEntryCount();
        Heat leg = getLeg(legIndex);
        for (int i = 0; i < entryCount; i++) {
            Slot entry = round.getEntry(i);
            Rider rider = gates[i];
            RiderRaceEntry riderByNumber = leg.getRiderByNumber(entry.getNumber());
            if (rider != null) {
                leg.updateRider(createRiderResult(rider, entry.getColor(), entry.getNumber()));
            } else if (riderByNumber != null) {
                leg.removeRider(entry.getNumber());
            }
        }
    }

    @Override
    public void allocateRiders(int count) {
        super.allocateRiders(count);
        allocate(count);
        // Every slot starts at position count, last place, until the standings are computed; 16
        // slots start at 16 each.
        Arrays.fill(this.positions, count);
    }

    protected void allocate(int count) {
        // Replaces both arrays and discards earlier values; scores start at zero.
        this.positions = new int[count];
        this.scores = new int[count];
    }

    public void setPosition(Rider rider, int position) {
        int indexOfRider = indexOfRider(rider);
        if (indexOfRider != -1) {
            setPositionAt(indexOfRider, position);
        }
    }

    protected void setPositionAt(int index, int position) {
        this.positions[index] = position;
    }

    @Override
    public String getRiderName(Rider rider) {
        return getCountryCode(rider);
    }

    protected void shuffle() {
        // Shuffles 1-based slots 1 to riderTotal, where riderTotal is the total minus the reserve
        // list length, by swapping each slot with a random slot at or after it. With riderTotal 14
        // and i = 0, target is 1 plus 0 to 13, so slot 1 swaps with any of slots 1 to 14.
        int riderTotal = getRiderTotal() - this.reserves.length;
        for (int i = 0; i < riderTotal; i++) {
            int slot = i + 1;
            Rider slotRider = getRiderAt(slot);
            int target = slot + ((int) (Math.random() * (riderTotal - i)));
            Rider targetRider = getRiderAt(target);
            setRiderAt(slotRider, target, -1);
            setRiderAt(targetRider, slot, -1);
        }
    }

    public int getStoredPoints(Rider rider) {
        // Returns the stored score snapshot, not a fresh getPoints value, or -1 when no slot holds
        // the rider.
        for (int i = 0; i < getRiderTotal(); i++) {
            if (getRiderAtIndex(i) == rider) {
                return this.scores[i];
            }
        }
        return -1;
    }

    public void setPoints(Rider rider, int points) {
        int indexOfRider = indexOfRider(rider);
        if (indexOfRider != -1) {
            setPointsAt(indexOfRider, points);
        }
    }

    protected void setPointsAt(int index, int points) {
        this.scores[index] = points;
    }

    public Country getCountry() {
        TrackInfo track = getTrack();
        if (track == null) {
            return null;
        }
        return track.getCountry();
    }

    public abstract boolean isFinished2();
}
