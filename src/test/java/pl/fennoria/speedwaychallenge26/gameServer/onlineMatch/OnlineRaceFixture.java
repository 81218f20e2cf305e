/*
 * One heat of an online match as the server builds it: the shipped oval and physics loaded by the
 * registry, four human riders on devices d1..d4, the room from createCompetition and its race made
 * as CompetitionManager.createRace makes it, ticked by hand instead of by an updater thread.
 */
package pl.fennoria.speedwaychallenge26.gameServer.onlineMatch;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

import java.io.File;
import java.util.ArrayList;

import pl.fennoria.speedwaychallenge26.core.assets.RidingPhysicsAssets;
import pl.fennoria.speedwaychallenge26.core.assets.TrackAssets;
import pl.fennoria.speedwaychallenge26.core.enums.RaceState;
import pl.fennoria.speedwaychallenge26.core.messages.ControlFlags;
import pl.fennoria.speedwaychallenge26.core.messages.ShortRefHolder;
import pl.fennoria.speedwaychallenge26.core.model.common.competition.RaceRanking;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.RaceRider;
import pl.fennoria.speedwaychallenge26.server.ConnectionRegistry;

final class OnlineRaceFixture {

    final RaceRanking ranking;
    final OnlineMatchRace race;

    OnlineRaceFixture() throws Exception {
        File root = new File("").getAbsoluteFile();
        FileHandleResolver resolver = name -> new FileHandle(new File(root, name));
        ConnectionRegistry sender = new ConnectionRegistry(false);
        CompetitionRegistry registry = new CompetitionRegistry(10, null, sender);
        registry.loadTracks(new TrackAssets(resolver));
        registry.loadPhysics(new RidingPhysicsAssets(resolver));
        CompetitionManager manager = new CompetitionManager(registry, sender);
        ArrayList<Rider> riders = registry.createRiders(new int[]{1, 2, 3, 4}, new String[]{"d1", "d2", "d3", "d4"},
                new String[]{"A", "B", "C", "D"}, new int[]{1, 2, 3, 4}, new String[]{"PL", "PL", "PL", "PL"},
                new String[]{"", "", "", ""}, new int[]{0, 0, 0, 0});
        Competition room = registry.createCompetition(manager, "match", "oval", 0, riders, 0, 18, 0.3f,
                false, false, false, null, new byte[0], false, null);
        ranking = room.getRanking();
        ranking.resetRace();
        race = new OnlineMatchRace(CompetitionManager.TIME_STEP, 1, sender, manager, room, ranking, 0);
        race.initialize();
    }

    /** The rider of device d1, the only one that gets input. */
    RaceRider player() {
        for (RaceRider rider : ranking.getRiders()) {
            if (((Rider) rider.getEntry().getRider()).matchesDevice("d1")) return rider;
        }
        throw new AssertionError("no rider on d1");
    }

    /** One server tick with d1 holding the given pedals (sent as that tick's input). */
    void tick(boolean accelerate, boolean brake) {
        race.sendInput("d1", new ShortRefHolder(race.getTick(), new ControlFlags(accelerate, brake)));
        race.update();
    }

    /** Ticks without pedals until the heat reaches the state; fails after a minute of race time. */
    void runUntil(RaceState state) {
        for (int i = 0; i < 45 * 60 && ranking.getState() != state; i++) tick(false, false);
        if (ranking.getState() != state) throw new AssertionError("never reached " + state + ", at " + ranking.getState());
    }
}
