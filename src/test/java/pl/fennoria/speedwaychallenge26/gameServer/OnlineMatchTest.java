/*
 * A match online through the running server: the test plays the lobby and the supervisor
 * (ServerHarness), and real player clients talk to the server over WebSocket and UDP on
 * localhost. Bots fill the other gates.
 */
package pl.fennoria.speedwaychallenge26.gameServer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.EnumSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pl.fennoria.speedwaychallenge26.core.enums.AnimationAfterRaceType;
import pl.fennoria.speedwaychallenge26.core.enums.RiderState;
import pl.fennoria.speedwaychallenge26.core.messages.AnimationMessage;
import pl.fennoria.speedwaychallenge26.core.messages.ArraysMessage;
import pl.fennoria.speedwaychallenge26.core.messages.ControlFlags;
import pl.fennoria.speedwaychallenge26.core.messages.EmptyNamedMessage;
import pl.fennoria.speedwaychallenge26.core.messages.FlagsMessage;
import pl.fennoria.speedwaychallenge26.core.messages.FlagsStateMessage;
import pl.fennoria.speedwaychallenge26.core.messages.LongShortMessage;
import pl.fennoria.speedwaychallenge26.core.messages.NamedCountMessage;
import pl.fennoria.speedwaychallenge26.core.messages.NamedRefMessage;
import pl.fennoria.speedwaychallenge26.core.messages.NamedShortMessage;
import pl.fennoria.speedwaychallenge26.core.messages.NamedShortPairMessage;
import pl.fennoria.speedwaychallenge26.core.messages.OnlineMessage;
import pl.fennoria.speedwaychallenge26.core.messages.OnlineMessageType;
import pl.fennoria.speedwaychallenge26.core.messages.ReadyToRaceIndicator;
import pl.fennoria.speedwaychallenge26.core.messages.RiderStateIndicator;
import pl.fennoria.speedwaychallenge26.core.messages.RidersPositionsIndicator;
import pl.fennoria.speedwaychallenge26.core.messages.ShortRefHolder;
import pl.fennoria.speedwaychallenge26.core.messages.SpectatorStopsRaceRequest;
import pl.fennoria.speedwaychallenge26.core.messages.StringLongMessage;
import pl.fennoria.speedwaychallenge26.core.messages.TimestampMessage;
import pl.fennoria.speedwaychallenge26.core.messages.GameServerCompetitionOverIndicator;
import pl.fennoria.speedwaychallenge26.core.messages.TrackSegmentData;
import pl.fennoria.speedwaychallenge26.gameServer.ServerHarness.Player;

import static pl.fennoria.speedwaychallenge26.core.messages.OnlineMessageType.*;

/**
 * Every test shares the one server started below, so each test uses its own competition id and
 * device ids. The lobby queue holds messages from all matches, which is why lobbyMessage filters
 * by competition id.
 */
class OnlineMatchTest {
    private static ServerHarness server;

    @BeforeAll
    static void start() throws Exception {
        // 20 becomes maxCompetitions in the settings file; the six tests each start one match, so
        // they stay well under it.
        server = new ServerHarness(20);
    }

    /** Starts a one-heat (type 2) or four-heat (type 0) match; "" is a bot. */
    private static Player[] match(String id, int type, String... devices) throws Exception {
        // startMatch returns only after the server's SERVER_START_MATCH_RESPONSE, so the player
        // port is ready for the clients connected next.
        server.startMatch(id, "oval", type, new byte[0], devices);
        Player[] players = new Player[devices.length];
        // The loop stops at the first empty device id, so humans must be listed before bots, and
        // the bot slots stay null. Each human joins with NamedRefMessage(device, competition) and
        // waits for COMPETITION_CREATED_RESPONSE before the next one connects.
        for (int i = 0; i < devices.length && !devices[i].isEmpty(); i++) {
            players[i] = server.player(devices[i]);
            players[i].sendMessage(new NamedRefMessage(devices[i], id));
            players[i].await(COMPETITION_CREATED_RESPONSE);
        }
        return players;
    }

    /**
     * Readies the players for the heat and waits past the countdown (at most 5 s); a heat that a
     * bot stops by jumping the start is readied again, as a client does.
     */
    private static void startHeat(String id, int heat, Player... players) throws Exception {
        // seen is cleared before each readying, so the RACE_STOPPED_INDICATOR check and any later
        // check on seen cover only the latest attempt. Every player must get BEGIN_RACE_INDICATOR,
        // but only the first waits for the start time. The 5500 ms sleep outlasts the countdown.
        do {
            Thread.sleep(500);
            for (Player player : players) {
                player.seen.clear();
                player.sendMessage(new ReadyToRaceIndicator(id, heat, player.deviceId));
            }
            for (Player player : players) player.await(BEGIN_RACE_INDICATOR);
            players[0].await(START_RACE_TIME_INDICATOR);
            Thread.sleep(5500);
        } while (players[0].seen.contains(RACE_STOPPED_INDICATOR));
    }

    private static TrackSegmentData latestPositions(Player player) throws Exception {
        // Dropping the queued messages makes the await return a snapshot sent after this call, not
        // an old one from before.
        player.received.clear();
        RidersPositionsIndicator positions = player.await(RIDERS_POSITIONS_INDICATOR);
        return positions.getHolder().getSegments();
    }

    /**
     * The row counts as moved when the summed absolute change exceeds 1. For example, distance 10
     * → 11 with offset 2 → 2.5 sums to 1.5 and counts as moved, while distance 10 → 11 alone sums
     * to exactly 1 and does not.
     */
    private static boolean moved(TrackSegmentData before, TrackSegmentData after, int row) {
        return Math.abs(after.getDistance(row) - before.getDistance(row))
                + Math.abs(after.getLateralOffset(row) - before.getLateralOffset(row)) > 1;
    }

    /**
     * 77 is echoed back as the response's timeout, which ties the answer to this request; the
     * returned code is the frame number that rideOff starts from.
     */
    private static short tick(Player player, String competitionId) throws Exception {
        player.sendMessage(new StringLongMessage(competitionId, player.deviceId, 77));
        LongShortMessage answer = player.await(SYNCHRONIZE_UPDATE_FRAME_RESPONSE);
        assertEquals(77, answer.getTimeout());
        return answer.getCode();
    }

    /**
     * Accelerate pressed and released (which starts the rider), then held for half a second: the
     * server applies one input a tick, in frame order from the race's tick on.
     */
    private static void rideOff(Player player, short frame, boolean byUdp) throws Exception {
        // The four inputs carry consecutive frame numbers masked to 13 bits (0..8191), so they
        // wrap. For example, frame 8190 gives 8190, 8191, 0, 1. The competition id is left empty;
        // sendMessage and sendUdp stamp the device id.
        boolean[] pedal = {true, false, true, false};
        for (int i = 0; i < pedal.length; i++) {
            FlagsStateMessage input = new FlagsStateMessage("",
                    new ShortRefHolder((short) ((frame + i) & 0x1FFF), new ControlFlags(pedal[i], false)));
            if (i == 3) Thread.sleep(500);
            if (byUdp) player.sendUdp(input);
            else player.sendMessage(input);
        }
    }

    /**
     * Checks a heat's result against the rules and gives its points: finishers hold distinct
     * places 1..k and excluded riders place 0; places 1, 2 and 3 give 3, 2 and 1 points. A bot
     * that jumped the start is excluded, or missing from the heat when it was run again.
     */
    private static int points(ArraysMessage over) {
        // The counts are cloned because the sort below would otherwise reorder the message's own
        // array. With four riders and one excluded, expected is [0, 1, 2, 3] and the points are 3
        // + 2 + 1 = 6. When a bot is missing from a rerun heat, the arrays are shorter, so 0 + 1 +
        // 2 also fits.
        int[] places = over.getCounts().clone();
        int excluded = (int) Arrays.stream(over.getNames())
                .filter(name -> RiderState.valueOf(name).isExcluded()).count();
        int[] expected = new int[places.length];
        for (int i = excluded; i < places.length; i++) expected[i] = i - excluded + 1;
        Arrays.sort(places);
        assertArrayEquals(expected, places, Arrays.toString(over.getNames()));
        return Arrays.stream(places).map(place -> place > 0 && place <= 3 ? 4 - place : 0).sum();
    }

    /** Skips the lobby's messages about other matches. */
    private static <T extends OnlineMessage> T lobbyMessage(OnlineMessageType type, String competitionId)
            throws Exception {
        // Messages of the requested type for other competitions are taken off the lobby queue and
        // discarded. The only exit besides a match is the harness's AssertionError after 30 s
        // without that type. Types other than the competition-over indicator are read as
        // NamedCountMessage, with the competition id as the name.
        while (true) {
            OnlineMessage message = server.lobby.await(type);
            String name = message instanceof GameServerCompetitionOverIndicator
                    ? ((GameServerCompetitionOverIndicator) message).getCompetitionId()
                    : ((NamedCountMessage) message).getName();
            if (name.equals(competitionId)) {
                @SuppressWarnings("unchecked")
                T found = (T) message;
                return found;
            }
        }
    }

    @Test
    void aHeatRunsOnlineAndTheLastHeatSendsThePointsToTheLobby() throws Exception {
        // Type 2 is one heat: the human h1 at the first gate and three bots.
        Player player = match("heat", 2, "h1", "", "", "")[0];
        startHeat("heat", 1, player);
        TrackSegmentData atStart = latestPositions(player);
        player.await(LAP_FINISHED_INDICATOR);
        TrackSegmentData afterLap = latestPositions(player);
        assertTrue(player.seen.containsAll(EnumSet.of(RACE_STATE_INDICATOR, START_RACE_TIME_INDICATOR,
                RIDER_STATE_INDICATOR, CHECKPOINT_ACHIEVED_INDICATOR)), player.seen.toString());
        int riding = 0;
        // A row that moved between the start snapshot and the one after a lap counts as a riding
        // rider.
        for (int row = 0; row < atStart.size(); row++) riding += moved(atStart, afterLap, row) ? 1 : 0;

        // The player's defect ends the heat, as no other human is left in it.
        player.sendMessage(new EmptyNamedMessage("h1"));
        // The defect comes back to the player as a RIDER_STATE_INDICATOR with state "Defect"
        // before the result.
        RiderStateIndicator defect = player.await(RIDER_STATE_INDICATOR);
        assertEquals("Defect", defect.getState());
        ArraysMessage over = player.await(RACE_OVER_INDICATOR);
        int points = points(over);
        assertTrue(Arrays.asList(over.getNames()).contains("ExcludedForDefect"));
        // Every rider left in the heat but the player is a bot that rides.
        assertTrue(riding >= Arrays.stream(over.getCounts()).filter(place -> place > 0).count(), "the bots ride");

        GameServerCompetitionOverIndicator result = lobbyMessage(GAME_SERVER_COMPETITION_OVER_INDICATOR, "heat");
        // "gs-1" is the id the harness's lobby gave the server at registration.
        assertEquals("gs-1", result.getText());
        assertEquals(points, Arrays.stream(result.getRiderPoints()).sum());
    }

    @Test
    void theCompetitionGoesOnHeatAfterHeatOnReadyMessages() throws Exception {
        // Type 0 runs four heats; in each one the player's defect ends the heat at once, and the
        // points of all four heats add up to the lobby's total.
        Player player = match("heats", 0, "c1", "", "", "")[0];
        int points = 0;
        for (int heat = 1; heat <= 4; heat++) {
            startHeat("heats", heat, player);
            player.sendMessage(new EmptyNamedMessage("c1"));
            points += points(player.await(RACE_OVER_INDICATOR));
        }
        GameServerCompetitionOverIndicator result = lobbyMessage(GAME_SERVER_COMPETITION_OVER_INDICATOR, "heats");
        // One rider id per gate, four in all.
        assertEquals(4, result.getRiderIds().length);
        assertEquals(points, Arrays.stream(result.getRiderPoints()).sum());
    }

    @Test
    void inputByWebSocketAndByUdpMovesThatPlayersRider() throws Exception {
        Player[] players = match("input", 2, "w1", "u1", "", "");
        Player web = players[0];
        Player udp = players[1];
        // u1 sends a UDP ping before the heat, so the server has heard from it by UDP before its
        // input comes that way.
        udp.sendUdp(new TimestampMessage("", 1));
        startHeat("input", 1, web, udp);
        TrackSegmentData before = latestPositions(web);
        Thread.sleep(1000);
        TrackSegmentData idle = latestPositions(web);
        int[] humans = new int[2];
        int found = 0;
        // After one idle second the bots have left, so the rows that did not move are the two
        // humans at their gates.
        for (int row = 0; row < before.size(); row++) if (!moved(before, idle, row)) humans[found++] = row;
        assertEquals(2, found, "the two humans wait at their gates");

        rideOff(web, tick(web, "input"), false);
        Thread.sleep(1000);
        TrackSegmentData afterWeb = latestPositions(web);
        // != works as exclusive or: only w1 has had input, and the test does not know which of the
        // two rows is w1's.
        assertTrue(moved(idle, afterWeb, humans[0]) != moved(idle, afterWeb, humans[1]), "one rider leaves");

        // The frame is asked over w1's WebSocket because both humans are in the same race and
        // share its tick.
        rideOff(udp, tick(web, "input"), true);
        Thread.sleep(1000);
        TrackSegmentData afterUdp = latestPositions(web);
        assertTrue(moved(afterWeb, afterUdp, humans[0]) && moved(afterWeb, afterUdp, humans[1]), "both ride");
    }

    @Test
    void pingsAreEchoedAndAUdpPingMovesSnapshotsToUdp() throws Exception {
        Player player = match("ping", 2, "p1", "", "", "")[0];
        player.sendMessage(new TimestampMessage("", 11));
        // The ping sent by WebSocket is echoed by WebSocket with the same time, 11.
        assertEquals(11, player.<TimestampMessage>await(PING_SERVER_INDICATOR).getTime());
        player.sendUdp(new TimestampMessage("", 12));
        // The UDP ping's echo arrives on the UDP queue, not on the WebSocket one.
        assertEquals(12, ServerHarness.<TimestampMessage>await(player.receivedByUdp, PING_SERVER_INDICATOR).getTime());

        startHeat("ping", 1, player);
        ServerHarness.await(player.receivedByUdp, RIDERS_POSITIONS_INDICATOR);
        // The sync request goes over WebSocket, yet after the UDP ping its answer arrives by UDP.
        player.sendMessage(new StringLongMessage("ping", "p1", 5));
        LongShortMessage sync = ServerHarness.await(player.receivedByUdp, SYNCHRONIZE_UPDATE_FRAME_RESPONSE);
        assertEquals(5, sync.getTimeout());
        assertTrue(sync.getCode() > 0, "the race's tick");
        // seen was cleared when the heat was readied, so this covers only messages received since
        // then.
        assertFalse(player.seen.contains(RIDERS_POSITIONS_INDICATOR), "no snapshot by WebSocket after the UDP ping");
    }

    @Test
    void relaysReachTheOtherPlayersButNotTheSender() throws Exception {
        Player[] players = match("relay", 2, "a1", "a2", "", "");
        Player sender = players[0];
        Player other = players[1];
        OnlineMessage[] relays = {new NamedShortMessage("", 3), new NamedShortPairMessage("", 4, 5),
                new FlagsMessage("", 1, true, false), new AnimationMessage("", 2, AnimationAfterRaceType.values()[0])};
        for (OnlineMessage relay : relays) sender.sendMessage(relay);
        // Each await discards other types, so the four relays must arrive in the order they were
        // sent, or the later awaits time out.
        other.await(TEAR_OFF_INDICATOR);
        other.await(WHEELIE_ANGLE_INDICATOR);
        other.await(LOOKING_BACK_INDICATOR);
        other.await(ANIMATION_AFTER_RACE_TO_CLIENT_INDICATOR);
        // The ping's echo acts as a barrier: it is sent after the relays, so any relay echoed to
        // the sender would have arrived before it.
        sender.sendMessage(new TimestampMessage("", 1));
        sender.await(PING_SERVER_INDICATOR);
        assertFalse(sender.seen.contains(TEAR_OFF_INDICATOR) || sender.seen.contains(LOOKING_BACK_INDICATOR)
                || sender.seen.contains(ANIMATION_AFTER_RACE_TO_CLIENT_INDICATOR), sender.seen.toString());
    }

    @Test
    void aSpectatorStopStopsTheHeatWhichRunsAgainOnReady() throws Exception {
        Player player = match("stop", 2, "s1", "", "", "")[0];
        startHeat("stop", 1, player);
        // "nobody" is the spectator name in the stop request; the rerun needs fresh ready messages
        // from every human.
        player.sendMessage(new SpectatorStopsRaceRequest("stop", "s1", "nobody"));
        player.await(RACE_STOPPED_INDICATOR);
        startHeat("stop", 1, player);
        // startHeat cleared seen, so this snapshot comes from the rerun heat.
        assertTrue(player.seen.contains(RIDERS_POSITIONS_INDICATOR));
    }

    @Test
    void leavingPlayersAreReportedAndTheLastOneEndsTheCompetition() throws Exception {
        // startMatch gives humans rider ids 100 + index, so q1, q2 and q3 are 100, 101 and 102.
        Player[] players = match("quit", 2, "q1", "q2", "q3", "");
        players[0].close();
        players[1].await(USER_DISCONNECTED_INDICATOR);
        NamedCountMessage quit = lobbyMessage(GAME_SERVER_USER_QUIT_GAME_INDICATOR, "quit");
        // The quit count is the leaving rider's id: 100 for q1.
        assertEquals(100, quit.getCount());

        // q3 is not ready when the begin timer fires (23 s after the match was created).
        players[1].sendMessage(new ReadyToRaceIndicator("quit", 1, "q2"));
        quit = lobbyMessage(GAME_SERVER_USER_QUIT_GAME_INDICATOR, "quit");
        // 102 is q3, reported when the begin timer finds it not ready; the lobbyMessage wait of up
        // to 30 s covers that timer.
        assertEquals(102, quit.getCount());

        players[1].close();
        GameServerCompetitionOverIndicator over = lobbyMessage(GAME_SERVER_COMPETITION_OVER_INDICATOR, "quit");
        // Only q2, the last human, is in the result; the bot gate is not listed.
        assertArrayEquals(new int[] {101}, over.getRiderIds());
        assertArrayEquals(new int[] {-10}, over.getRiderPoints());
    }
}
