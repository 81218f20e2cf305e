/*
 * An individual competition for online play. Its schedule comes from CompetitionFactory for the
 * given type, and its date is a new CalendarDate set to the given hour. Several
 * IndividualCompetition hooks return fixed answers: zero rounds, never finished, a 0.1 to 1 factor
 * range, and the same translated key for header and footer. Two flags, whether the match brought
 * its own track map and its own physics, are held unchanged and reported through hasCustomTrackMap
 * and hasCustomPhysics.
 */
package pl.fennoria.speedwaychallenge26.core.model.competition;

import java.util.ArrayList;
import java.util.Arrays;

import pl.fennoria.speedwaychallenge26.core.model.common.competition.IndividualCompetition;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge26.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge26.core.others.CalendarDate;
import pl.fennoria.speedwaychallenge26.core.others.TextTransform;

public class OnlineIndividualCompetition extends IndividualCompetition {

    public static final String ONLINE_TYPE_KEY = "OnlineIndividualCompetition";

    private final int type;
    private final boolean customTrackMap;
    private final boolean customPhysics;

    public OnlineIndividualCompetition(int type, TrackInfo info, int hour, ArrayList<Rider> riders, boolean customTrackMap, boolean customPhysics) {
        // The superclass must exist before setEntries runs, so riders are registered only after
        // the config, track info and date are in place.
        super(CompetitionFactory.buildCompetition(type), info, new CalendarDate().withHour(hour), false);
        this.type = type;
        this.customTrackMap = customTrackMap;
        this.customPhysics = customPhysics;
        setEntries(riders);
    }

    /**
     * Returns the type given to the constructor, the CompetitionFactory layout.
     */
    public int getCompetitionType() {
        return type;
    }

    @Override
    public int getRoundCount() {
        return 0;
    }

    @Override
    public ArrayList<Rider> getEntries() {
        // Builds a fresh ArrayList from the rider array. Callers can add or remove entries without
        // touching the competition's own array.
        return new ArrayList<Rider>(Arrays.asList(getRiders()));
    }

    @Override
    public String formatHeader(TextTransform transform) {
        // Header and footer both render the same key, so they produce identical text.
        return transform.transform(ONLINE_TYPE_KEY);
    }

    @Override
    public String formatFooter(TextTransform transform) {
        return transform.transform(ONLINE_TYPE_KEY);
    }

    @Override
    protected float getMinFactor() {
        return 0.1f;
    }

    @Override
    protected float getMaxFactor() {
        return 1f;
    }

    /**
     * Returns the custom track map flag fixed at construction.
     */
    public boolean hasCustomTrackMap() {
        return customTrackMap;
    }

    /**
     * Returns the custom physics flag fixed at construction.
     */
    public boolean hasCustomPhysics() {
        return customPhysics;
    }

    @Override
    public ArrayList<Rider> getRankedRiders() {
        return getSortedRiders();
    }

    @Override
    public boolean isFinished2() {
        // Always false, so this competition never reports itself finished through this check.
        return false;
    }
}
