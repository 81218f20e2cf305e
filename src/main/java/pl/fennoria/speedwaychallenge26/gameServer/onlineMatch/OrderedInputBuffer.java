/*
 * Buffers a remote player's input messages and applies them to the rider's control state in frame
 * order. Messages go in through enqueue and come out through applyQueuedInput, both under one
 * lock. Stale or duplicate frames are skipped. A frame lagging too far behind the rider's tick
 * marks the rider as defected.
 */
package pl.fennoria.speedwaychallenge26.gameServer.onlineMatch;

import java.util.PriorityQueue;

import pl.fennoria.speedwaychallenge26.core.enums.RaceState;
import pl.fennoria.speedwaychallenge26.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge26.core.messages.ShortRefHolder;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.RaceRider;
import pl.fennoria.speedwaychallenge26.core.race.PlayerRiderController;

public class OrderedInputBuffer extends PlayerRiderController {
    /**
     * Largest allowed gap, in ticks, between the rider's tick and an applied input frame.
     */
    private static final short MAX_DELAY = 45;

    private final Object lock = new Object();
    private final PriorityQueue<ShortRefHolder> queue;
    private final OnlineMatchState output;

    /**
     * Starting at -1 lets frame 0 through; only changed while the lock is held.
     */
    private short lastApplied = -1;
    /**
     * Highest frame ever enqueued, whether or not it has been applied yet.
     */
    private ShortRefHolder latest;


    public OrderedInputBuffer(OnlineMatchRace matchRace, RaceRider rider, OnlineMatchState state) {
        super(matchRace, rider, false, false, state);

        this.output = state;
        this.queue = new PriorityQueue<>(10, (holder1, holder2) ->
                Integer.compare(holder1.getFrame(), holder2.getFrame()));
    }

    void enqueue(ShortRefHolder message) {
        synchronized (lock) {
            queue.add(message);
            if (latest == null || message.getFrame() > latest.getFrame()) {
                latest = message;
            }
        }
    }

    void applyQueuedInput() {
        synchronized (lock) {
            // Applies one frame per call, plus a second when more than two remain, so a backlog
            // drains: with frames 10, 11, 12 and 13 queued, 10 is applied, three remain, then 11
            // is applied.
            ShortRefHolder message = queue.poll();
            if (message != null) {
                applyMessage(message);

                if (queue.size() > 2) {
                    message = queue.poll();
                    applyMessage(message);
                }
            }
        }
    }

    public short getLatestInputTick() {
        synchronized (lock) {
            if (latest != null) {
                return latest.getFrame();
            }
        }
        return -1;
    }

    private void applyMessage(ShortRefHolder message) {
        // Frames at or below lastApplied are late or repeated and are discarded.
        if (message.getFrame() > lastApplied) {
            checkDefect(message.getFrame());
            lastApplied = message.getFrame();
            output.applyUpdate(message);
        }
    }

    private void checkDefect(short sequence) {
        // With tick 100 and frame 50 the gap is 50 > 45, so Defect is requested, and the frame is
        // still applied afterwards.
        if (riderHandler.getTick() - sequence > MAX_DELAY) {
            // player got too far behind
            setPendingState(RuntimeRiderState.Defect);
        }
    }

    @Override
    public void onRaceStateChanged(RaceState raceState) {
        super.onRaceStateChanged(raceState);

        if (raceState == RaceState.WaitingForRiders) {
            // waiting for the players
            setPendingState(RuntimeRiderState.ReadyForStart);
        }
    }

}
