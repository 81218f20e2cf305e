/*
 * The server from its start to a race that begins: it introduces itself, registers with the lobby,
 * creates matches, sets players up in each protocol form and begins when every human is ready.
 */
package pl.fennoria.speedwaychallenge26.gameServer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pl.fennoria.speedwaychallenge26.core.enums.CreateMatchResult;
import pl.fennoria.speedwaychallenge26.core.enums.ServerClientType;
import pl.fennoria.speedwaychallenge26.core.messages.ClientTypeTextMessage;
import pl.fennoria.speedwaychallenge26.core.messages.NamedNameMessage;
import pl.fennoria.speedwaychallenge26.core.messages.NamedRefMessage;
import pl.fennoria.speedwaychallenge26.core.messages.NamedTagMessage;
import pl.fennoria.speedwaychallenge26.core.messages.OnlineMessageType;
import pl.fennoria.speedwaychallenge26.core.messages.ReadyToRaceIndicator;
import pl.fennoria.speedwaychallenge26.core.messages.CompetitionCreatedResponse;
import pl.fennoria.speedwaychallenge26.core.messages.ServerStartMatchResponse;
import pl.fennoria.speedwaychallenge26.core.messages.StringMessage;
import pl.fennoria.speedwaychallenge26.core.messages.CompetitionCreatedResponseDeprecated;

class GameServerStartTest {
    /**
     * One harness is shared by the tests that need no small capacity; each of them uses its own
     * match id and player names so they do not meet.
     */
    private static ServerHarness server;

    @BeforeAll
    static void start() throws Exception {
        server = new ServerHarness(10);
    }

    @Test
    void introducesItselfThenRegistersWithTheLobbyAndListensForPlayers() throws Exception {
        // await blocks until the fake supervisor receives the given message type; the server first
        // introduces itself as a game server.
        ClientTypeTextMessage hello = server.supervisor.await(OnlineMessageType.INITIALIZE_SUPERVISOR_REQUEST);
        assertEquals(ServerClientType.GAME_SERVER, hello.getClientType());
        // The lobby registration carries the server's name, the port that players connect to and
        // the token "t".
        assertEquals(ServerHarness.SERVER_NAME, server.registration.getName());
        assertEquals(server.playerPort, server.registration.getPort());
        assertEquals("t", server.registration.getToken());
        // Opening a player connection shows the server is accepting on the player port.
        assertTrue(server.player("listening").isOpen());
    }

    @Test
    void createsMatchesAndRefusesUnknownTracksBadLayoutsAndOverflow() throws Exception {
        // A separate harness built with 1, so filling it leaves the shared one untouched: one
        // match is created and the next one is refused.
        ServerHarness small = new ServerHarness(1);
        // An unknown track name with empty track bytes fails with no player ids.
        ServerStartMatchResponse missing = small.startMatch("c0", "nowhere", 2, new byte[0], "a", "", "", "");
        assertEquals(CreateMatchResult.TRACK_NOT_FOUND, missing.getResult());
        assertEquals(0, missing.getPlayerIds().length);
        // A known track with three bytes the track decoder rejects fails with
        // CANNOT_DECODE_TRACK_MAP.
        ServerStartMatchResponse broken = small.startMatch("c0", "oval", 2, new byte[] {7, 0, 0}, "a", "", "", "");
        assertEquals(CreateMatchResult.CANNOT_DECODE_TRACK_MAP, broken.getResult());

        // Empty track bytes with "oval" succeed; the setup test below shows the server then sends
        // the shipped oval.map.
        ServerStartMatchResponse created = small.startMatch("c1", "oval", 2, new byte[0], "a", "", "", "");
        assertEquals(CreateMatchResult.CREATED, created.getResult());
        assertEquals("c1", created.getMatchId());
        assertEquals("gs-1", created.getText());
        assertEquals(small.playerPort, created.getPort());
        // Four ids come back for the four name arguments, three of which are empty strings.
        assertEquals(4, created.getPlayerIds().length);
        assertTrue(Arrays.stream(created.getPlayerIds()).anyMatch(id -> id == 100));

        // After one match, this harness refuses a second with NOT_ENOUGH_SPACE.
        ServerStartMatchResponse full = small.startMatch("c2", "oval", 2, new byte[0], "b", "", "", "");
        assertEquals(CreateMatchResult.NOT_ENOUGH_SPACE, full.getResult());
    }

    @Test
    void setsPlayersUpInEachProtocolFormAndRefusesUnknownCompetitions() throws Exception {
        server.startMatch("setup", "oval", 2, new byte[0], "s1", "", "", "");
        // The expected track bytes are read from the shipped file, relative to the working
        // directory.
        byte[] track = Files.readAllBytes(Paths.get("data/trackMaps/oval.map"));
        ServerHarness.Player player = server.player("s1");

        // Each of the three request forms gets the competition data. The first two get the current
        // response and the third gets the deprecated one, all with the same rider ids.
        player.sendMessage(new NamedRefMessage("s1", "setup"));
        CompetitionCreatedResponse newest = player.await(OnlineMessageType.COMPETITION_CREATED_RESPONSE);
        assertEquals("setup", newest.getCompetitionId());
        assertEquals(4, newest.getRiderIds().length);
        assertArrayEquals(track, newest.getTrackData());

        player.sendMessage(new NamedNameMessage("s1", "setup"));
        CompetitionCreatedResponse older = player.await(OnlineMessageType.COMPETITION_CREATED_RESPONSE);
        assertArrayEquals(newest.getRiderIds(), older.getRiderIds());

        player.sendMessage(new NamedTagMessage("s1", "setup"));
        CompetitionCreatedResponseDeprecated oldest = player.await(OnlineMessageType.COMPETITION_CREATED_RESPONSE_DEPRECATED);
        assertArrayEquals(newest.getRiderIds(), oldest.getRiderIds());
        assertArrayEquals(track, oldest.getTrackData());

        // An unknown competition id gets a failure indicator with the text
        // CompetitionDoesNotExist.
        player.sendMessage(new NamedRefMessage("s1", "no-such-competition"));
        StringMessage failed = player.await(OnlineMessageType.COMPETITION_CREATE_FAILED_INDICATOR);
        assertEquals("CompetitionDoesNotExist", failed.getContent());
    }

    @Test
    void beginsTheRaceWhenEveryHumanIsReadyAndRejectsStrangers() throws Exception {
        // Two named humans, r1 and r2, are in this match.
        server.startMatch("ready", "oval", 2, new byte[0], "r1", "r2", "", "");
        ServerHarness.Player first = server.player("r1");
        ServerHarness.Player second = server.player("r2");
        ServerHarness.Player stranger = server.player("stranger");

        first.sendMessage(new ReadyToRaceIndicator("ready", 1, "r1"));
        stranger.sendMessage(new ReadyToRaceIndicator("ready", 1, "stranger"));
        // The stranger is not one of the match's names and gets USER_NOT_FOUND_INDICATOR.
        stranger.await(OnlineMessageType.USER_NOT_FOUND_INDICATOR);
        second.sendMessage(new ReadyToRaceIndicator("ready", 1, "r2"));
        // The begin indicator is awaited on both players only after both r1 and r2 have sent
        // ready.
        first.await(OnlineMessageType.BEGIN_RACE_INDICATOR);
        second.await(OnlineMessageType.BEGIN_RACE_INDICATOR);
    }
}
