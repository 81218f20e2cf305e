/*
 * Starts the updater threads and balances races across them by load count. assignUpdater and
 * releaseUpdater are synchronized so increments and decrements from different threads do not
 * interleave.
 */
package pl.fennoria.speedwaychallenge26.gameServer.onlineMatch;

import java.util.ArrayList;

public class UpdaterPool {
    private final ArrayList<RaceUpdater> updaters;

    public UpdaterPool() {
        updaters = new ArrayList<>();
    }

    public void startUpdaters(int amount, CompetitionManager manager, int lagThreshold) {
        for (int i = 0; i < amount; i++) {
            RaceUpdater updater = new RaceUpdater(manager, i, lagThreshold);
            updaters.add(updater);
            // Each updater gets its list index as id and a thread named after it.
            new Thread(updater, "RaceUpdater_" + i).start();
        }
    }

    /**
     * Picks the lowest load, and the first one on ties because the test is strict; loads [2, 1, 1]
     * give id 1. With no updaters started, raceUpdater stays null and the assert or the next call
     * throws.
     */
    synchronized int assignUpdater() {
        int min = Integer.MAX_VALUE;
        RaceUpdater raceUpdater = null;
        for (RaceUpdater r : updaters) {
            if (r.getLoad() < min) {
                min = r.getLoad();
                raceUpdater = r;
            }
        }
        assert raceUpdater != null;
        raceUpdater.incrementLoad();
        return raceUpdater.getId();
    }

    /**
     * Unknown ids are ignored.
     */
    synchronized void releaseUpdater(int id) {
        for (RaceUpdater r : updaters) {
            if (r.getId() == id) {
                r.decrementLoad();
                break;
            }
        }
    }
}
