/*
 * Drives the races assigned to one updater id on its own thread with a fixed-step loop. Each pass
 * registers queued races, stops races queued for removal, then runs as many ticks as the elapsed
 * time allows and sleeps 1 ms. load counts the races assigned to this id and is changed only
 * through UpdaterPool's synchronized methods.
 */
package pl.fennoria.speedwaychallenge26.gameServer.onlineMatch;

import pl.fennoria.speedwaychallenge26.core.logging.Logger;

public class RaceUpdater implements  Runnable {

    private final int id;
    private final int lagThreshold;
    private final CompetitionManager manager;
    /**
     * Read and changed only from UpdaterPool's synchronized methods, not from this thread.
     */
    private int load;
    /**
     * 22,222,222 ns is one 1/45 s tick.
     */
    private static final long TICK_NANOS = 22222222l;
    private static final long SLEEP_MILLIS = 1l;

    public RaceUpdater(CompetitionManager manager, int id, int lagThreshold) {
        this.manager = manager;
        this.id = id;
        this.lagThreshold = lagThreshold;
    }

    int getId() {
        return id;
    }

    int getLoad() {
        return load;
    }

    void incrementLoad() {
        load += 1;
    }

    void decrementLoad() {
        load -= 1;
    }

    @Override
    public void run() {
        long lastTime = System.nanoTime();
        long acc = 0;
        while (true) {
            try {
                long currentTime = System.nanoTime();
                long deltaTime = currentTime - lastTime;
                lastTime = currentTime;
                acc += deltaTime;
                int count = 0;
                // New races are registered and removals handled before ticking, so a race queued
                // in time is stepped in the same pass.
                manager.registerNewRaces();
                manager.stopRacesFor(id);
                // fixed-step updates: one tick per elapsed TICK_NANOS
                while (acc >= TICK_NANOS) {
                    manager.tickRaces(id);
                    // Leftover time carries over; for example, 50,000,000 ns elapsed gives two
                    // ticks and leaves 5,555,556 ns for the next pass.
                    acc -= TICK_NANOS;
                    count += 1;
                }
                if (count >= lagThreshold) {
                    Logger.logDebug(Thread.currentThread().getName() + " update lag detected. Inner loop count: " + count);
                }
            } catch (Exception e) {
                Logger.logException("While loop exception", e);
            }
            try {
                Thread.sleep(SLEEP_MILLIS);
            } catch (InterruptedException e) {
                // An interrupt is logged and the loop keeps running; the thread never exits.
                Logger.logException("While loop interrupted.", e);
            }
        }
    }


}
