/*
 * A heat of four bots on the shipped oval as the server runs it: OnlineMatchRace gives each bot an
 * OnlineBotSteering (a RiderSteering) and is stepped at 1/45 s. The heat goes from NotSet through
 * positioning and countdown to Race and Over, every bot rides its laps on the track the right way
 * round, and the finishers are ranked 1 to 4.
 */
package pl.fennoria.speedwaychallenge26.gameServer.onlineMatch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

import org.junit.jupiter.api.Test;

import pl.fennoria.speedwaychallenge26.core.assets.RidingPhysicsAssets;
import pl.fennoria.speedwaychallenge26.core.assets.TrackAssets;
import pl.fennoria.speedwaychallenge26.core.enums.RaceState;
import pl.fennoria.speedwaychallenge26.core.enums.RiderState;
import pl.fennoria.speedwaychallenge26.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge26.core.model.common.competition.RaceRanking;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.RaceRider;
import pl.fennoria.speedwaychallenge26.gameServer.GameServerClient;
import pl.fennoria.speedwaychallenge26.server.ConnectionRegistry;

class OnlineBotRaceTest {

    private final List<RaceState> raceStates = new ArrayList<>();
    private final EnumSet<RuntimeRiderState> riderStates = EnumSet.noneOf(RuntimeRiderState.class);
    private RaceRanking ranking;

    @Test
    void fourBotsRideTheirLapsAndAreRanked() throws Exception {
        // A bot may jump the start at random (its countdown start), which stops the heat before
        // Race; such a heat is run again.
        for (int attempt = 0; attempt < 5 && !raceStates.contains(RaceState.Race); attempt++) runHeat();

        assertEquals(Arrays.asList(RaceState.NotSet, RaceState.BeforePositioning, RaceState.Positioning,
                RaceState.AfterPositioning, RaceState.WaitingForRiders, RaceState.Countdown, RaceState.Race,
                RaceState.Over), raceStates);
        assertEquals(EnumSet.of(RuntimeRiderState.BeforePositioning, RuntimeRiderState.ReadyForStart,
                RuntimeRiderState.Starting, RuntimeRiderState.Riding, RuntimeRiderState.Finish), riderStates);
        int[] places = new int[4];
        for (int i = 0; i < 4; i++) {
            RaceRider rider = ranking.getRider(i);
            assertEquals(RiderState.Finish, rider.getEntry().getState());
            assertEquals(ranking.getStartGate(), (int) rider.getCompletedLapNumber(),
                    "laps of gate " + rider.getEntry().getGate());
            places[i] = rider.getEntry().getPosition();
        }
        Arrays.sort(places);
        assertTrue(Arrays.equals(new int[]{1, 2, 3, 4}, places), Arrays.toString(places));
    }

    private void runHeat() throws Exception {
        File root = new File("").getAbsoluteFile();
        FileHandleResolver resolver = name -> new FileHandle(new File(root, name));
        ConnectionRegistry sender = new ConnectionRegistry(false);
        // Never connected, so the match result it would send to the lobby goes nowhere.
        GameServerClient lobby = new GameServerClient("ws://localhost:1", "test", 0, "");
        CompetitionRegistry registry = new CompetitionRegistry(10, lobby, sender);
        registry.loadTracks(new TrackAssets(resolver));
        registry.loadPhysics(new RidingPhysicsAssets(resolver));
        CompetitionManager manager = new CompetitionManager(registry, sender);
        // Ids of 0 make bots.
        ArrayList<Rider> riders = registry.createRiders(new int[4], new String[4], new String[4], new int[4],
                new String[4], new String[4], new int[4]);
        Competition room = registry.createCompetition(manager, "bots", "oval", 0, riders, 0, 18, 0.3f,
                false, false, false, null, new byte[0], false, null);
        ranking = room.getRanking();
        ranking.resetRace();
        OnlineMatchRace race = new OnlineMatchRace(CompetitionManager.TIME_STEP, 1, sender, manager, room, ranking, 0);
        race.initialize();
        raceStates.clear();
        riderStates.clear();
        for (RaceRider rider : ranking.getRiders()) rider.addStateListener((r, state) -> riderStates.add(state));

        raceStates.add(ranking.getState());
        for (int tick = 0; tick < 45 * 120; tick++) {
            race.update();
            if (ranking.getState() != raceStates.get(raceStates.size() - 1)) raceStates.add(ranking.getState());
            if (ranking.getState() == RaceState.Over || ranking.getState() == RaceState.Stopped) break;
        }
    }
}
