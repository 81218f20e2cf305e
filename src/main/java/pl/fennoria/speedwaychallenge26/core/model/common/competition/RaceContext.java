/*
 * Holds everything one run of a competition shares: the competition, riding physics, difficulty,
 * track data, player options and a set of marked riders. getRanking lazily builds a RaceRanking
 * for the current leg and passes this object in as its owner, which the ranking reads back for
 * physics and the advanced-AI flag. The track starts null, so setTrack must be called before
 * getTrack or getRiderBounds are used.
 */
package pl.fennoria.speedwaychallenge26.core.model.common.competition;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge26.core.assets.RidingPhysics;
import pl.fennoria.speedwaychallenge26.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge26.core.model.common.track.TrackAIPaths;
import pl.fennoria.speedwaychallenge26.core.model.common.track.TrackData;
import pl.fennoria.speedwaychallenge26.core.model.common.track.TrackEnvironment;
import pl.fennoria.speedwaychallenge26.core.model.common.track.TrackGeometry;
import pl.fennoria.speedwaychallenge26.core.model.common.track.TrackMap;

public class RaceContext {

    /**
     * Riders face +x at the gates, as the home straight is ridden toward +x; with the orientation
     * convention angle = atan2(-x, y) that is 3π/2.
     */
    private static final float START_ANGLE = 1.5f * MathUtils.PI;

    private final Competition competition;
    private final RidingPhysics physics;
    private final Difficulty difficulty;
    /**
     * Cached ranking for the current leg; getRanking replaces it whenever the competition's
     * current leg is a different Heat object.
     */
    protected RaceRanking ranking;
    private TrackData track;
    /**
     * advancedAi is derived from difficulty in the constructor, while the other four flags start
     * false until setOptions or their setters change them.
     */
    private boolean autoStart, showHints, slowMotion, ghostRider, advancedAi;
    /**
     * Kept free of duplicates by markItem; lookups use contains, so matching goes through
     * Rider.equals.
     */
    private final ArrayList<Rider> markedItems = new ArrayList<>();

    public RaceContext(Competition competition, RidingPhysics physics, Difficulty difficulty) {
        this.competition = competition;
        this.physics = physics;
        this.difficulty = difficulty;
        // Only Normal, Hard and Legendary turn advanced AI on; any other difficulty leaves it
        // false, and setAdvancedAi can still override it later.
        setAdvancedAi(difficulty == Difficulty.Normal || difficulty == Difficulty.Hard || difficulty == Difficulty.Legendary);
    }

    public void setTrack(TrackMap track, TrackGeometry geometry, TrackAIPaths paths, TrackEnvironment environment) {
        this.track = new TrackData(track, geometry, paths, environment);
    }

    public TrackData getTrack() { return track; }
    public RidingPhysics getPhysics() { return physics; }
    public Difficulty getDifficulty() { return difficulty; }
    public Competition getCompetition() { return competition; }
    public void advanceCompetition() { competition.completeLeg(); }
    public float getStartAngle() { return START_ANGLE; }

    /**
     * Returns null when the competition has no current leg. Otherwise it reuses the cached ranking
     * if it belongs to the same Heat instance, and calls refreshRiders on every call so that rider
     * entries changed in the heat are picked up.
     */
    public RaceRanking getRanking() {
        Heat race = competition.currentLeg();
        if (race == null) return null;
        if (ranking == null || race != ranking.getRace()) ranking = new RaceRanking(this, race);
        ranking.refreshRiders();
        return ranking;
    }

    public boolean isAutoStart() { return autoStart; }
    public void setAutoStart(boolean autoStart) { this.autoStart = autoStart; }
    public boolean isShowHints() { return showHints; }
    public void setShowHints(boolean showHints) { this.showHints = showHints; }
    public boolean isSlowMotion() { return slowMotion; }
    public void setSlowMotion(boolean slowMotion) { this.slowMotion = slowMotion; }
    public boolean isGhostRider() { return ghostRider; }
    public void setGhostRider(boolean ghostRider) { this.ghostRider = ghostRider; }
    public boolean isAdvancedAi() { return advancedAi; }
    public void setAdvancedAi(boolean advancedAi) { this.advancedAi = advancedAi; }

    /**
     * Sets only the four player options; advancedAi keeps the value derived from difficulty or set
     * directly.
     */
    public void setOptions(boolean autoStart, boolean showHints, boolean slowMotion, boolean ghostRider) {
        setAutoStart(autoStart);
        setShowHints(showHints);
        setSlowMotion(slowMotion);
        setGhostRider(ghostRider);
    }

    public void markItem(Rider rider) { if (!markedItems.contains(rider)) markedItems.add(rider); }
    public boolean isMarked(Rider rider) { return markedItems.contains(rider); }

    /**
     * Asks the track boundaries for the grid slot of this index among the entry slots of the
     * current stage. With four slots, index 2 gets the third of four slots.
     */
    public Rectangle getRiderBounds(int riderIndex) {
        int riderCount = competition.getCurrentStage().getEntryCount();
        return track.getBoundaries().getGridSlot(riderIndex, riderCount);
    }
}
