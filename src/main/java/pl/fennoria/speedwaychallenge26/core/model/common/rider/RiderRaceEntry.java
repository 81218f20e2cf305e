/*
 * Tracks one rider's run within a heat: state, position, distance, timing, speed, gate, an active
 * Team entry and a grip offset. setHeat must be called before anything that reads the heat,
 * because it stores the heat and fixes the offset that every grip and wear lookup adds. Grip
 * readings come from the rider's tyre or grip getters plus that offset. The display methods format
 * names and positions through the heat's conditions, and state labels through a TextTransform.
 */
package pl.fennoria.speedwaychallenge26.core.model.common.rider;

import com.badlogic.gdx.graphics.Color;

import pl.fennoria.speedwaychallenge26.core.enums.RiderState;
import pl.fennoria.speedwaychallenge26.core.enums.TrackGrip;
import pl.fennoria.speedwaychallenge26.core.model.common.Team;
import pl.fennoria.speedwaychallenge26.core.model.common.competition.Heat;
import pl.fennoria.speedwaychallenge26.core.others.TextTransform;

public class RiderRaceEntry {

    /**
     * These wear rates are lower than the tyre's own table, and one is chosen from the base value
     * after the offset is added.
     */
    private static final float WEAR_RATE_WORN = 0.016626f;
    private static final float WEAR_RATE_MID = 0.006626f;
    private static final float WEAR_RATE_NEW = 0.000626f;

    private int position;
    private RiderState riderState;
    private float distance;
    private final Rider rider;
    private final Color color;
    private float thresholdTime;
    private float cumulativeTime;
    private float maxSpeed;
    private float lastSpeed;
    private final int gate;
    private Team activeItem;
    private Heat heat;
    /**
     * Zero until setHeat runs, then either -0.03 or 0 depending on the rider's Team entries.
     */
    private float gripOffset;
    private final boolean randomDropsEnabled;

    public RiderRaceEntry(final Rider rider, final Color color, final int gate, final boolean randomDropsEnabled) {
        this.rider = rider;
        this.color = color;
        this.gate = gate;
        this.riderState = RiderState.ReadyForStart;
        this.randomDropsEnabled = randomDropsEnabled;
    }

    public boolean isContested()
    {
        // Without an active entry, the run is contested when more than one rider in the heat is
        // active; with an active entry, it is contested when an unfinished rider of another team
        // is in the heat.
        return this.activeItem == null ? this.heat.countActiveRiders() > 1 : this.heat.hasRivalRider(this);
    }

    public float getGripWithOffset(final TrackGrip type)
    {
        return rider.getTyre().getGrip(type) + gripOffset;
    }

    public float getGripAtWear(final TrackGrip type)
    {
        return rider.getTyre().getWearedGrip(type) + gripOffset;
    }

    public float getBaseGrip(final TrackGrip type)
    {
        return rider.getTyre().getBaseValue(type) + gripOffset;
    }

    public float getHardGrip(final TrackGrip type)
    {
        return rider.getTyre().getHardGrip(type) + gripOffset;
    }

    public float getBaseValueWithOffset()
    {
        return rider.getBaseValue() + gripOffset;
    }

    /**
     * Maps the heat's start offset to a track condition through TrackGrip.fromGrip, then reads
     * the rider's matching grip value.
     */
    public float getTrackGripValue() {
        final TrackGrip trackGrip = TrackGrip.fromGrip(this.heat.getStartOffset());
        return rider.getGripFor(trackGrip) + gripOffset;
    }

    /**
     * Example: base 0.72 with offset -0.03 gives 0.69, which is below 0.7, so the mid rate
     * applies.
     */
    public float getWearRate() {
        float baseVal = this.getBaseValueWithOffset();

        if (baseVal < 0.4f) {
            return WEAR_RATE_WORN;
        } else if (baseVal < 0.7f) {
            return WEAR_RATE_MID;
        }
        return WEAR_RATE_NEW;
    }

    public Heat getHeat() {
        return heat;
    }

    /**
     * The offset starts at -0.03 and is raised to 0 only when some Team entry of the rider accepts
     * the heat's track.
     */
    public void setHeat(Heat heat) {
        this.heat = heat;

        this.gripOffset = -0.03f;
        if (this.rider.isOnSection(this.heat.getConditions().getTrack())) {
            this.gripOffset = 0;
        }
    }

    public RiderState getState()
    {
        return riderState;
    }

    public void setState(RiderState riderState)
    {
        if( this.riderState != riderState ) {
            this.riderState = riderState;
        }
    }

    public boolean isInState(RiderState... riderState) {
        for( RiderState state : riderState ) {
            if( this.riderState == state ) {
                return true;
            }
        }
        return false;
    }

    public int getPosition()
    {
        return position;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    /**
     * Always false when random drops are disabled; otherwise the rider's own slip roll decides.
     */
    public boolean isSlipping() {
        if( this.randomDropsEnabled ) {
            return rider.rollSlip();
        }
        return false;
    }

    public boolean isDelayed() {
        return this.rider.isOnSection(this.heat.getConditions().getTrack());
    }

    public boolean isFinished()
    {
        return this.riderState.isExcluded();
    }

    /**
     * Requires the ReadyForStart state, no delay and a slippery tyre; StandardTyreGrip always
     * reports slippery.
     */
    public boolean isReadyToStart() {

        if( this.riderState != RiderState.ReadyForStart ) {
            return false;
        }

        if( this.isDelayed() ) {
            return false;
        }

        return this.getRider().getTyre().isSlippery();
    }

    public int getGate()
    {
        return this.gate;
    }

    public float getDistance()
    {
        return distance;
    }

    public void setDistance(float distance)
    {
        this.distance = distance;
    }

    public Rider getRider()
    {
        return rider;
    }

    public RiderProfile getProfile()
    {
        return rider.getProfile();
    }

    public Color getColor()
    {
        return color;
    }

    /**
     * Only a new maximum is considered. The threshold time is set at the first new maximum of at
     * least 19, and only while it is still 0. For example, speeds 12, 20 and 22 at times 1, 2 and
     * 3 give a maximum of 22 and a threshold time of 2.
     */
    public void updateProgress(float speed, float time)
    {
        if( speed > this.maxSpeed ) {

            this.maxSpeed = speed;

            if( speed >= 19 ) {
                if( this.thresholdTime == 0 ) {
                    this.thresholdTime = time;
                }
            }
        }
    }

    public float getMaxSpeed()
    {
        return this.maxSpeed;
    }

    public float getSpeedTrend()
    {
        return this.lastSpeed;
    }

    public void setSpeedTrend(float trend)
    {
        this.lastSpeed = trend;
    }

    public float getThresholdTime()
    {
        return thresholdTime;
    }

    public float getCumulativeTime()
    {
        return this.cumulativeTime;
    }

    public void setCumulativeTime(float cumulativeTime)
    {
        this.cumulativeTime = cumulativeTime;
    }

    public void addCumulativeTime(float elapsedTime)
    {
        this.cumulativeTime += elapsedTime;
    }

    public Team getActiveItem() {
        return activeItem;
    }

    public void setActiveItem(Team activeItem) {
        this.activeItem = activeItem;
    }

    /**
     * When a rider is present, the heat's formatted name gets the transformed state label in
     * parentheses if isFinished is true.
     */
    public String getDisplayName(TextTransform textTransform) {
        if( this.rider != null ) {
            String name = this.heat.getConditions().getRiderLabel(this.rider);
            if(isFinished()) {
                name += " (" + textTransform.transform(this.riderState.getShortName()) + ")";
            }
            return name;
        }
        return "";
    }

    public String getPositionText(TextTransform textTransform) {

        switch( this.riderState ) {
            case Finish:
                return this.heat.getConditions().pointsForPlace(this.position) + "";
            case ReadyForStart:
                return "-";
            default:
                return textTransform.transform(this.riderState.getShortName());
        }
    }

    /**
     * Unlike getPositionText, this maps every exclusion state and NotFinish to one shared
     * transformed key.
     */
    public String getShortPositionText(TextTransform textTransform) {

        switch( this.riderState ) {
            case Finish:
                return this.heat.getConditions().pointsForPlace(this.position) + "";
            case ReadyForStart:
                return "-";
            case ExcludedForDownfall:
            case ExcludedForDownfallCause:
            case ExcludedForGrassRiding:
            case ExcludedForOpposedDirectionRiding:
            case ExcludedForGetDoubled:
            case ExcludedFor2Minutes:
            case ExcludedDidNotStart:
            case ExcludedForStoppedBySpectator:
            case NotFinish:
                return textTransform.transform("Excluded_Short");
            default:
                return textTransform.transform(this.riderState.getShortName());
        }
    }

    /**
     * An entry in the Finish state beats one that is not, outright, and loses to it the other way
     * round; every other pairing is decided by the lower position number.
     */
    public boolean isAheadOf(RiderRaceEntry rider2)
    {
        if(
                this.getState() == RiderState.Finish && rider2.getState() != RiderState.Finish
        ) {
            return true;
        }

        if(
                rider2.getState() == RiderState.Finish && this.getState() != RiderState.Finish
        ) {
            return false;
        }

        return this.position < rider2.getPosition();
    }
}
