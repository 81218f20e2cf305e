/*
 * Runs one competition as a sequence of legs built from a stage of the configured Schedule and
 * from an array of riders indexed by position. Callers set conditions, which choose the stage.
 * They then allocate and fill the riders and call initLegs. After that, runStep and completeLeg
 * walk index through the legs, advance timer, call the subclass hooks and tell listeners about
 * results, finished legs and the end of the round. Points, counts and result strings are computed
 * on demand from the ordered legs. Subclasses supply leg mapping, names and entry lists.
 */
package pl.fennoria.speedwaychallenge26.core.model.common.competition;

import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;
import java.util.Random;

import pl.fennoria.speedwaychallenge26.core.enums.Clouds;
import pl.fennoria.speedwaychallenge26.core.enums.Country;
import pl.fennoria.speedwaychallenge26.core.enums.RiderState;
import pl.fennoria.speedwaychallenge26.core.enums.TrackGrip;
import pl.fennoria.speedwaychallenge26.core.model.common.Team;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.RiderRaceEntry;
import pl.fennoria.speedwaychallenge26.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge26.core.others.CalendarDate;
import pl.fennoria.speedwaychallenge26.core.others.TextTransform;

abstract public class Competition {
    /**
     * A separate CalendarDate built from clock at construction; tick advances only this one and
     * never clock.
     */
    private final CalendarDate timer;
    private final CompetitionConfig config;
    /**
     * Passed to every RiderRaceEntry created here; it does not silence listeners, which muted
     * does.
     */
    private final boolean randomDropsEnabled;
    private final ArrayList<CompetitionListener> listeners = new ArrayList<>();
    private final CalendarDate clock;
    /**
     * Filled by initLegs with one leg per round of the current stage; stays null until then, and
     * most methods below dereference it.
     */
    private Heat[] legs;
    private boolean finished;
    private Rider[] riders;
    /**
     * Every Substitution recorded through recordLegResult, in call order.
     */
    private final SubstitutionList results;
    private int count;
    private TrackInfo track;
    /**
     * Zero-based position of the current leg: tick raises it, rewind resets it to 0, and
     * legs.length means every leg is past.
     */
    private int index;
    /**
     * Stage number handed to config.getStage; set by setConditions.
     */
    private int levelId;
    private Clouds clouds;
    private int lapCount;
    /**
     * When true, every listener notification in this class is skipped.
     */
    private boolean muted;
    private float wetness;
    private TrackGrip trackGrip;

    protected Competition(CompetitionConfig config, TrackInfo track, CalendarDate clock, boolean randomDropsEnabled) {
        this.config = config;
        this.track = track;
        this.clock = clock;
        this.timer = new CalendarDate(clock);
        results = new SubstitutionList();
        this.randomDropsEnabled = randomDropsEnabled;
    }

    public abstract int getRoundCount();

    abstract public ArrayList<Rider> getEntries();

    abstract public void setEntries(ArrayList<Rider> entries);

    abstract public String formatHeader(TextTransform tt);

    abstract public String formatFooter(TextTransform tt);

    /**
     * Hook called when a leg becomes the current one.
     */
    protected abstract void onLegStart(Heat leg);

    abstract public void onRiderEnter(Heat leg, RiderRaceEntry res);

    abstract public void onRiderExit(Heat leg, RiderRaceEntry res);

    /**
     * Checks whether computeLeg maps the given leg to itself.
     */
    public boolean isLegDone(int leg) {
        return computeLeg(leg) == leg;
    }

    protected abstract int computeLeg(int leg);

    abstract public String getRiderName(Rider p);

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getLapCount() {
        return lapCount;
    }

    public Heat[] getLegs() {
        return legs;
    }

    public Clouds getClouds() {
        return clouds;
    }

    public Rider[] getRiders() {
        return riders;
    }

    public CompetitionConfig getConfig() {
        return config;
    }

    public CalendarDate getClock() {
        return clock;
    }

    public TrackInfo getTrack() {
        return track;
    }

    public void setTrack(TrackInfo track) {
        this.track = track;
    }

    public Stage getCurrentStage() {
        return config.getStage(levelId);
    }

    public float getWetness() {
        return wetness;
    }

    public TrackGrip getTrackGrip() {
        return trackGrip;
    }

    public SubstitutionList getResults() {
        return results;
    }

    public void addListener(CompetitionListener listener) {
        // contains uses equals, so a listener that is already registered is not added twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean hasLegs() {
        return legs != null;
    }

    public boolean hasRiders() {
        // False both before allocateRiders and for a zero-length array.
        return (riders != null) && (riders.length > 0);
    }

    public boolean removeRider(Rider rider) {
        for (int i = 0; i < riders.length; i++) {
            if (riders[i] == rider) {
                // Nulls the position instead of shrinking the array, so other riders keep their
                // positions and getRiderTotal still counts this one.
                riders[i] = null;
                return true;
            }
        }
        return false;
    }

    /**
     * Advances the competition state by a set number of ticks.
     *
     * @param ticks Number of ticks to advance
     */
    public void advance(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick();
        }
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void recordResult(int legNo, Rider rider, int gate, RiderState state, int order, float time) {
        Heat leg = getLeg(legNo);
        RiderRaceEntry itm = leg.findRiderEntry(rider);
        // A new entry is built when the rider has none in this leg or sits at another gate; its
        // colour comes from the current stage's slot for that gate, since gates are 1-based and
        // the slot list is 0-based.
        if ((itm == null) || (itm.getGate() != gate)) {
            Round round = getCurrentStage().getHeat(legNo);
            Slot slot = round.getEntry(gate - 1);
            itm = createRiderResult(rider, slot.getColor(), gate);
            leg.updateRider(itm);
        }
        itm.setState(state);
        itm.setPosition(order);
        // The time value is stored as the entry's distance.
        itm.setDistance(time);
    }

    public void closeLeg(int legNo) {
        Heat leg = getLeg(legNo);
        // Only a leg whose number does not exceed index, the count of ticks so far, can be closed;
        // a later leg is left unchanged.
        if (leg.getHeatNumber() <= index) {
            leg.markOrdered();
        }
    }

    public Heat getLeg(int legNo) {
        // Leg numbers are 1-based; 0, negative numbers and numbers past the end give null.
        if ((legNo > 0) && (legNo <= legs.length)) {
            return legs[legNo - 1];
        } else {
            return null;
        }
    }

    public boolean isTimed() {
        return false;
    }

    public void allocateRiders(int nRiders) {
        riders = new Rider[nRiders];
    }

    public void setRiderAt(Rider rider, int position, int j) {
        // position is 1-based; j is not used.
        riders[position - 1] = rider;
    }

    public void reset() {
    }

    public boolean containsRider(Rider rider) {
        if (riders != null) {
            for (Rider other : riders) {
                if (other == rider) {
                    return true;
                }
            }
        }
        return false;
    }

    public void markFinished() {
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }

    public void runToEnd() {
        // Progress depends on runStep reaching completeLeg, which happens only when the leg is
        // ordered after runStart; index advances nowhere else on this path.
        while (index < legs.length) {
            runStep();
        }
    }

    public void runStep() {
        Heat leg = currentLeg();
        // Does nothing once index has passed the last leg.
        if (leg == null) {
            return;
        }
        leg.runStart();
        if (leg.isOrdered()) {
            completeLeg();
        }
    }

    public void completeLeg() {
        Heat leg = currentLeg();
        if (leg != null) {
            // The finished leg is checked before tick moves index on, so listeners receive that
            // leg and not the next one.
            checkLeg(leg);
        }
        tick();
        // After tick, currentLeg is the next leg, which onLegEnd hands to the onLegStart hook;
        // past the end it is null and no hook runs.
        onLegEnd();
    }

    public void onLegEnd() {
        Heat leg = currentLeg();
        if (leg != null) {
            onLegStart(leg);
        }
    }

    public void rewind() {
        index = 0;
    }

    private void tick() {
        index++;
        // Each leg takes five minutes; legs for which isLegDone holds add fifteen more.
        timer.addMinutes(5);
        if (isLegDone(index)) {
            timer.addMinutes(15);
        }
    }

    protected void checkLeg(Heat leg) {
        if (leg.isOrdered()) {
            notifyLegDone(leg);
        }
    }

    protected void notifyLegDone(Heat leg) {
        // Listeners get onLegStarted with the leg that has just become ordered.
        if (!muted) for (CompetitionListener listener : listeners) {
            listener.onLegStarted(leg);
        }
        if (isLastLeg(leg)) {
            finishCompetition();
        }
    }

    protected void finishCompetition() {
        if (!muted) for (CompetitionListener listener : listeners) {
            listener.onRoundEnd(this);
        }
        // The list is cleared even when muted suppressed the callbacks, so later notifications
        // reach no one until listeners are added again.
        listeners.clear();
    }

    public Heat currentLeg() {
        // Returns null once index reaches legs.length.
        if (legs.length > index && index >= 0) {
            return legs[index];
        } else {
            return null;
        }
    }

    public boolean isStarted() {
        // True after the first tick.
        return index > 0;
    }

    public boolean isLastLeg(Heat leg) {
        if (legs.length > 0) {
            // Compares by identity, not equality.
            return legs[legs.length - 1] == leg;
        } else {
            return false;
        }
    }

    public boolean isComplete() {
        // The competition is complete when marked finished, when index has passed every leg, or
        // when index sits on the last leg and that leg is ordered. Before initLegs it is complete
        // only if marked.
        if (finished) {
            return true;
        }
        if (legs == null) {
            return false;
        }
        if (index >= legs.length) {
            return true;
        }
        if (index == legs.length - 1) {
            Heat leg = legs[index];
            if (leg != null) return leg.isOrdered();
        }
        return false;
    }

    public void initLegs() {
        // Requires riders to be allocated and levelId to name an existing stage, since both are
        // dereferenced.
        Stage stage = getCurrentStage();
        legs = new Heat[stage.getHeatCount()];
        for (int hNo = 0; hNo < legs.length; hNo++) {
            Round round = stage.getHeat(hNo + 1);
            int nEntries = round.getEntryCount();
            ArrayList<RiderRaceEntry> itms = new ArrayList<>();
            for (int sNo = 0; sNo < nEntries; sNo++) {
                // Slots whose rider position is empty are skipped, so a leg may hold fewer entries
                // than its round has slots.
                RiderRaceEntry itm = createResult(round.getEntry(sNo));
                if (itm != null) {
                    itms.add(itm);
                }
            }
            // Legs are numbered from 1, matching getLeg and Stage.getHeat.
            Heat leg = new Heat(hNo + 1, this);
            leg.setRiders(itms);
            setLeg(hNo + 1, leg);
        }
    }

    protected void setLeg(int legNo, Heat leg) {
        legs[legNo - 1] = leg;
    }

    protected RiderRaceEntry createResult(Slot slot) {
        // slot.getSlot() is a 1-based rider position and slot.getNumber() becomes the gate; for
        // example, slot 3 with number 2 puts riders[2] at gate 2.
        int index = slot.getSlot() - 1;
        if ((riders.length > index) && (riders[index] != null)) {
            return createRiderResult(riders[index], slot.getColor(), slot.getNumber());
        } else {
            return null;
        }
    }

    protected RiderRaceEntry createRiderResult(Rider rider, Color color, int gate) {
        return new RiderRaceEntry(rider, color, gate, randomDropsEnabled);
    }

    public void randomize(Random rnd) {
        // The arguments, in order, are wetness in [0, 1), a random start value stored as the lap
        // count, random clouds, and a random stage number.
        setConditions(rnd.nextFloat(), randomStart(rnd), Clouds.random(rnd), randomStageNumber(rnd));
    }

    public void setConditions(float wetness, int start, Clouds clouds, int levelId) {
        // The value named start is what getLapCount returns.
        this.lapCount = start;
        // clouds is set before updateGrip because updateGrip scales wetness by the current clouds.
        this.clouds = clouds;
        this.levelId = levelId;
        updateGrip(wetness);
    }

    public void updateGrip(float wetness) {
        // The stored wetness is the scaled value, and the grip is classed from it, not from the
        // raw input.
        this.wetness = Clouds.scaleForCloud(clouds, wetness);
        trackGrip = TrackGrip.fromGrip(this.wetness);
    }

    public void setLapCount(int value) {
        lapCount = value;
    }

    private int randomStart(Random rnd) {
        if (track != null) {
            // The range is [min, max) in track lap lengths scaled by the factors; with the
            // defaults 0 and 1 and a lap of 400 it gives 0 to 399. Random.nextInt needs max to be
            // above min.
            int min = (int) (getMinFactor() * track.getLapLength());
            int max = (int) (getMaxFactor() * track.getLapLength());
            return min + rnd.nextInt(max - min);
        } else {
            /* No track selected */
            return 0;
        }
    }

    protected float getMinFactor() {
        return 0f;
    }

    protected float getMaxFactor() {
        return 1f;
    }

    public int randomStageNumber(Random rand) {
        // Gives 1 up to the stage count, for example 1 to 3 for three stages, and -1 when there is
        // no schedule or no stage.
        int stageCount = config.getStageCount();
        if (stageCount > 0) {
            return rand.nextInt(stageCount) + 1;
        } else {
            return -1;
        }
    }


    public Heat findLastLegWith(Rider rider) {
        // Searches backwards from the current leg and skips unordered legs, so the most recent
        // ordered leg holding the rider is returned; once every leg is done the search starts at
        // the last one.
        for (int i = Math.min(index, legs.length - 1); i >= 0; i--) {
            if (!legs[i].isOrdered()) {
                continue;
            }
            RiderRaceEntry itm = legs[i].findRiderEntry(rider);
            if (itm != null) {
                return legs[i];
            }
        }
        return null;
    }

    public int sumPoints(Rider rider, int maxLeg) {
        int sum = 0;
        for (Heat leg : legs) {
            if (!leg.isOrdered()) {
                continue;
            }
            // maxLeg is exclusive: with maxLeg 5, legs 1 to 4 count; -1 means no limit.
            if ((maxLeg != -1) && (leg.getHeatNumber() >= maxLeg)) {
                continue;
            }
            RiderRaceEntry itm = leg.findRiderEntry(rider);
            if (itm != null) {
                // Finishing 1st, 3rd and 4th sums to 3 + 1 + 0 = 4.
                sum += pointsForPlace(itm.getPosition());
            }
        }
        return sum;
    }

    public int getPoints(Rider rider) {
        return sumPoints(rider, -1);
    }

    public int countAllResults(Rider rider) {
        return countResults(rider, true);
    }

    protected int countResults(Rider rider, boolean ordered) {
        return countResultsWhere(rider, ordered, -1);
    }

    public int countResultsWhere(Rider rider, boolean ordered, int maxLeg) {
        int counter = 0;
        for (Heat leg : legs) {
            RiderRaceEntry itm = leg.findRiderEntry(rider);
            if (itm == null) {
                continue;
            }
            // Without ordered, every leg holding the rider counts and maxLeg is ignored; with it,
            // only ordered legs numbered below maxLeg count.
            if (ordered) {
                if (!leg.isOrdered()) {
                    continue;
                }
                if ((maxLeg != -1) && (leg.getHeatNumber() >= maxLeg)) {
                    continue;
                }
            }
            counter++;
        }
        return counter;
    }

    /**
     * Any place other than 1 to 3, including 0 or a negative number, scores 0.
     */
    public int pointsForPlace(int place) {
        return switch (place) {
            case 1: {
                yield 3;
            }
            case 2: {
                yield 2;
            }
            case 3: {
                yield 1;
            }
            default: {
                yield 0;
            }
        };
    }

    protected String formatLegResult(TextTransform lang, Rider rider, Heat leg) {
        String result = "";
        RiderRaceEntry itm = leg.findRiderEntry(rider);
        if (itm != null) {
            result += itm.getDisplayName(lang);
        } else {
            // Without an entry, a substitution for the rider yields the false-start short name or
            // a dash; with neither, the result is empty.
            Substitution sub = leg.findSubstitution(rider);
            if (sub != null) {
                if (sub.getState() == RiderState.ExcludedForFalseStart) {
                    result += lang.transform(RiderState.ExcludedForFalseStart.getShortName());
                } else {
                    result += "-";
                }
            }
        }
        return result;
    }

    public String formatResult(TextTransform lang, Rider rider) {
        return formatResults(lang, rider, 1, -1);
    }

    @SuppressWarnings("SameParameterValue")
    public String formatResults(TextTransform lang, Rider rider, int minLeg, int maxLeg) {
        StringBuilder result = new StringBuilder();
        for (Heat leg : legs) {
            if (!leg.isOrdered()) {
                continue;
            }
            // minLeg is applied only when maxLeg is not -1, so formatResult's call takes every
            // ordered leg.
            if ((maxLeg != -1) && ((leg.getHeatNumber() >= maxLeg) || (leg.getHeatNumber() < minLeg))) {
                continue;
            }
            String itmResult = formatLegResult(lang, rider, leg);
            if (!itmResult.isEmpty()) {
                result.append(itmResult).append(",");
            }
        }
        // Drops the trailing comma and wraps the rest in parentheses, so A,-, becomes (A,-); with
        // no pieces the result is an empty string.
        if (result.length() > 0) {
            result = new StringBuilder("(" + result.substring(0, result.length() - 1) + ")");
        }
        return result.toString();
    }

    public void recordLegResult(Substitution sub, Heat leg) {
        // The substitute, sub.getOther(), gets a fresh entry at gate sub.getNumber(), using the
        // colour of that slot in the current stage.
        results.addSubstitution(sub);
        Round round = getCurrentStage().getHeat(leg.getHeatNumber());
        Slot slot = round.getEntry(sub.getNumber() - 1);
        RiderRaceEntry itm = createRiderResult(sub.getOther(), slot.getColor(), sub.getNumber());
        leg.updateRider(itm);
        leg.addSubstitution(sub);
        if (!muted) for (CompetitionListener listener : listeners) {
            listener.onLegResult(this, sub);
        }
    }

    public int getRiderPosition(Rider rider) {
        for (int i = 0; i < riders.length; i++) {
            if (riders[i] == rider) {
                // The position is 1-based, unlike indexOfRider; -1 means the rider is absent.
                return i + 1;
            }
        }
        return -1;
    }

    public int getSlotPosition(Slot slot) {
        return slot.getSlot();
    }

    public String getRiderLabel(Rider rider) {
        int minLength = 1;
        // A longer abbreviation is used when another rider in the field shares this rider's
        // initial.
        if (hasConflict(rider)) {
            minLength = 3;
        }
        return rider.getAbbreviatedName(minLength);
    }

    private boolean hasConflict(Rider rider) {
        for (Rider other : riders) {
            if ((other != rider) && (other != null) && other.sharesInitial(rider)) {
                return true;
            }
        }
        return false;
    }

    public boolean isAutoStart() {
        return config.isKnockout();
    }

    @SuppressWarnings("SameReturnValue")
    public int getLegLimit(int leg) {
        return 4;
    }

    public void notifyResult(RiderRaceEntry result) {
        if (!muted) {
            for (CompetitionListener listener : listeners) {
                listener.onResult(result);
            }
        }
    }

    public void notifyResultUpdate(RiderRaceEntry result) {
        if (!muted) for (CompetitionListener listener : listeners) {
            listener.createResultLabel(result);
        }
    }

    public int[] getPositionCounts() {
        // The array is sized from the current stage's first round, and each ordered leg's winner
        // adds one at gate - 1; for example, winners from gates 1, 1 and 3 give [2, 0, 1, 0] for
        // four slots.
        int[] totals = new int[getCurrentStage().getEntryCount()];
        for (Heat leg : legs) {
            if (leg.isOrdered()) {
                RiderRaceEntry itm = leg.getWinner();
                if (itm != null) {
                    totals[itm.getGate() - 1]++;
                }
            }
        }
        return totals;
    }

    public int countActiveLegs() {
        int counter = 0;
        for (Heat leg : legs) {
            if (leg.isOrdered()) {
                counter++;
            }
        }
        return counter;
    }

    public Rider getRiderAt(int position) {
        return getRiderAtIndex(position - 1);
    }

    protected Rider getRiderAtIndex(int index) {
        if ((index >= 0) && (index < riders.length)) {
            return riders[index];
        } else {
            return null;
        }
    }

    protected int indexOfRider(Rider rider) {
        for (int i = 0; i < riders.length; i++) {
            if (riders[i] == rider) {
                return i;
            }
        }
        return -1;
    }

    public int getRiderTotal() {
        return riders.length;
    }

    public ArrayList<Heat> getLegsSorted() {
        ArrayList<Heat> result = new ArrayList<>();
        for (Heat leg : legs) {
            int i;
            for (i = 0; i < result.size(); i++) {
                Heat sortedLeg = result.get(i);
                // Insertion sort by ascending leader time. The strict comparison places a leg
                // after earlier legs with an equal time, so ties keep array order: times 50, 40,
                // 50 give 40 first, then the two 50s in their original order.
                if (leg.getLeaderTime() < sortedLeg.getLeaderTime()) {
                    break;
                }
            }
            result.add(i, leg);
        }
        return result;
    }

    protected String getCountryCode(Rider rider) {
        return rider.getCountry().name().toLowerCase();
    }

    protected String getNameForCountry(Rider rider, Country country) {
        // Prefers the city of the first team from the given country, then the first team's city,
        // then the rider's country name in lowercase.
        for (int i = 0; i < rider.itemCount(); i++) {
            Team team = rider.itemAt(i);
            if (team.getCountry() == country) {
                return team.getCity();
            }
        }
        if (rider.itemCount() > 0) {
            return rider.itemAt(0).getCity();
        } else {
            return getCountryCode(rider);
        }
    }

    public String getSubtitle() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    protected String getTrackName() {
        return track.getCountry().name().toLowerCase();
    }

    protected boolean hasRiderFrom(Country country) {
        for (Rider rider : riders) {
            if ((rider != null) && (rider.getCountry() == country)) {
                return true;
            }
        }
        return false;
    }

    public CalendarDate getTimer() {
        return timer;
    }

    public boolean isRiderEliminated(Rider rider) {
        return false;
    }
}
