/*
 * The source of a recorded race that the replay RaceController plays back: the riders with their
 * team colour, gate and bike data, the turn settings, and per tick a RaceSnapshot (tick 0 is the
 * start layout), the after-race animations and the ranks. A client implements it over its
 * recording.
 */
package pl.fennoria.speedwaychallenge26.core.others;

import com.badlogic.gdx.graphics.Color;

import pl.fennoria.speedwaychallenge26.core.enums.AnimationAfterRaceType;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.TurnPhysicsSettings;

public interface Camera {

    int getRiderCount();

    Rider getRider(int index);

    Color getTeamColor(int index);

    /**
     * The rider's gate.
     */
    int getHeatPositions(int index);

    /**
     * The variant the RaceRider was built with.
     */
    int getRiderData(int index);

    TurnPhysicsSettings getRaceSettings();

    boolean isRiderActive(int index);

    int getRiderPosition(int index);

    String getRiderName(int index);

    RaceSnapshot getSnapshot(short tick);

    /**
     * Null when the rider starts no animation on that tick.
     */
    AnimationAfterRaceType getAnimationAfterRace(short tick, int index);

    int getRank(short tick, int index);
}
