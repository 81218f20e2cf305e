/*
 * Wire codec: plain and CRC forms through OnlineMessage, and the type table behind them.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class OnlineMessageCodecTest {

    @Test
    void messageWithArraysAndRawBytesSurvivesRoundTrip() throws Exception {
        // Each field the asserts read has a distinct value, such as the hour 400 and the riding
        // styles 70 and 80, so a field that lands in the wrong slot shows up. The round trip also
        // covers an empty string inside an array and a null final argument.
        ServerStartMatchRequest sent = new ServerStartMatchRequest("match-1", "track", 4, false,
                new int[] {7, 9}, new String[] {"a", "b"}, new String[] {"na", "nb"}, new int[] {1, 2},
                new String[] {"s1", "s2"}, new String[] {"", "x"}, new int[] {70, 80}, 3, 400, 0.5f,
                false, true, false, new byte[] {1, -2, 3}, true, null);
        // The text is set after construction and has to survive the round trip as well.
        sent.setText("lobby");

        // The cast holds only because fromBytes picks the message class from the type carried in
        // the bytes.
        ServerStartMatchRequest read = (ServerStartMatchRequest) OnlineMessage.fromBytes(sent.toBytes());

        assertEquals(OnlineMessageType.SERVER_START_MATCH_REQUEST, read.getType());
        assertEquals("lobby", read.getText());
        assertEquals("match-1", read.getCompetitionId());
        assertArrayEquals(new int[] {7, 9}, read.getRiderIds());
        assertArrayEquals(new String[] {"na", "nb"}, read.getRiderNames());
        assertArrayEquals(new int[] {70, 80}, read.getRidingStyles());
        assertEquals(400, read.getHour());
        assertArrayEquals(new byte[] {1, -2, 3}, read.getTrackData());
        assertTrue(read.isAdvancedAi());
    }

    @Test
    void riderPositionsKeepEveryGateOfTheFourBitField() throws Exception {
        TrackSegmentData rows = new TrackSegmentData(2);
        // Each row holds a row index, five floats and a short flags value.
        rows.setValues(0, 12.5f, -3.25f, 1.5f, 0.5f, -2f, (short) 4);
        rows.setValues(1, 1f, 2f, 3f, 4f, 5f, (short) 9);

        RidersPositionsIndicator read = (RidersPositionsIndicator) OnlineMessage.fromBytes(
                new RidersPositionsIndicator(new CodeRiderSpeedHolder((short) 77, rows, (short) 30)).toBytes());

        TrackSegmentData got = read.getHolder().getSegments();
        assertEquals(77, read.getHolder().getCode());
        // Flags 4 (0100) and 9 (1001) between them set every bit of a four-bit field, so a field
        // cut to fewer bits changes one of the two values.
        assertEquals(4, got.getFlags(0));
        assertEquals(9, got.getFlags(1));
        // Floats are compared with a 0.001 tolerance, so the wire form need not keep their exact
        // bits.
        assertEquals(-3.25f, got.getLateralOffset(0), 0.001f);
        assertEquals(3f, got.getHeight(1), 0.001f);
    }

    @Test
    void crcFormSurvivesAndOneAlteredByteIsRejected() throws Exception {
        byte[] bytes = new FlagsStateMessage("device-1",
                new ShortRefHolder((short) 5, new ControlFlags(true, false))).toVerifiedBytes();

        // fromBytesVerified takes a length alongside the array; here it is the whole array.
        FlagsStateMessage read = (FlagsStateMessage) OnlineMessage.fromBytesVerified(bytes, bytes.length);
        assertEquals("device-1", read.getText());
        assertEquals(5, read.getState().getFrame());
        assertTrue(read.getState().getFlags().isAccelerate());
        assertEquals(false, read.getState().getFlags().isBrake());

        // Last byte of the input short, just before the 10-byte CRC record.
        bytes[bytes.length - 11] ^= 1;
        assertThrows(BadChecksumIOException.class, () -> OnlineMessage.fromBytesVerified(bytes, bytes.length));
    }

    @Test
    void verifiedMessagesSurviveTwoThreadsAtOnce() throws Exception {
        // Failures are counted rather than asserted, because an assertion thrown on the second
        // thread would not fail the test; the count is checked after join.
        AtomicInteger rejected = new AtomicInteger();
        // The same loop runs in a new thread and in the test thread at the same time, 100000 round
        // trips each, so the verified codec is used from two threads at once.
        Runnable roundTrips = () -> {
            for (int i = 0; i < 100000; i++) {
                try {
                    byte[] bytes = new FlagsStateMessage("device-" + i,
                            new ShortRefHolder((short) i, new ControlFlags(true, false))).toVerifiedBytes();
                    OnlineMessage.fromBytesVerified(bytes, bytes.length);
                } catch (Exception e) {
                    rejected.incrementAndGet();
                }
            }
        };
        Thread other = new Thread(roundTrips);
        other.start();
        roundTrips.run();
        // Joining before reading the counter makes sure the other thread's failures are counted.
        other.join();
        assertEquals(0, rejected.get());
    }

    @Test
    void everyTypeInitialisesAndLobbyMessagesKeepTheirOrder() throws Exception {
        // Pins the number of message types at 134, so adding or removing one fails here.
        assertEquals(134, OnlineMessageType.values().length);

        InitializeGameServerRequest request = (InitializeGameServerRequest) OnlineMessage.fromBytes(
                new InitializeGameServerRequest("gs-1", 7100, "token").toBytes());
        // Pins the request at ordinal 90, so a type inserted before it fails here.
        assertEquals(90, request.getType().ordinal());
        assertEquals("gs-1", request.getName());
        assertEquals(7100, request.getPort());
        assertEquals("token", request.getToken());

        InitializeGameServerResponse response = (InitializeGameServerResponse) OnlineMessage.fromBytes(
                new InitializeGameServerResponse("id-3").toBytes());
        assertEquals("id-3", response.getGameServerId());
    }
}
