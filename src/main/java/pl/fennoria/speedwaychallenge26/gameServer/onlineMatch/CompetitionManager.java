/*
 * Runs online races on a pool of updater threads and routes client traffic to them. createRace
 * asks the pool for the least-loaded updater, builds the race and puts it in newRaces. Each
 * updater pass then calls registerNewRaces, stopRacesFor and tickRaces, so the updater loop is
 * what moves races into and out of the races map, while other threads only push into the two
 * queues. Races are keyed by competition id, and sendInput, defectRider and stopRider use that key
 * to forward client input, ignoring ids with no race. handleDisconnect ties registry and race state
 * together: it drops the rider, then either notifies the remaining devices or queues the race for
 * removal once no user-controlled rider is left.
 */
package pl.fennoria.speedwaychallenge26.gameServer.onlineMatch;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import pl.fennoria.speedwaychallenge26.core.enums.AnimationAfterRaceType;
import pl.fennoria.speedwaychallenge26.core.messages.AnimationAfterRaceToClientIndicator;
import pl.fennoria.speedwaychallenge26.core.messages.BeginRaceIndicator;
import pl.fennoria.speedwaychallenge26.core.messages.FlagsMessage;
import pl.fennoria.speedwaychallenge26.core.messages.IntBooleanMessage;
import pl.fennoria.speedwaychallenge26.core.messages.NamedShortMessage;
import pl.fennoria.speedwaychallenge26.core.messages.NamedShortPairMessage;
import pl.fennoria.speedwaychallenge26.core.messages.OnlineMessage;
import pl.fennoria.speedwaychallenge26.core.messages.ShortRefHolder;
import pl.fennoria.speedwaychallenge26.core.model.common.competition.RaceRanking;
import pl.fennoria.speedwaychallenge26.server.ConnectionRegistry;

public class CompetitionManager {

    public static final float PHYSICS_STEP = 1f / 15f;
    /**
     * Passed to every race as its step; 1/45 s equals RaceUpdater's TICK_NANOS of 22,222,222 ns,
     * so one tick advances a race by exactly one step.
     */
    public static final float TIME_STEP = 1f / 45f;
    /**
     * Ticks between two position snapshots of every race created here; 1 sends one each tick.
     */
    private static final int SNAPSHOT_INTERVAL = 1;

    private final ConnectionRegistry sender;
    private final CompetitionRegistry registry;
    private final UpdaterPool updaters;
    /**
     * Keyed by competition id; updater threads add and remove entries while network threads read
     * them in the forwarding methods, hence the concurrent map.
     */
    private final ConcurrentHashMap<String, OnlineMatchRace> races;
    /**
     * Competition ids whose races should stop; any thread may add, and the owning updater drains
     * them in stopRacesFor.
     */
    private final ConcurrentLinkedQueue<String> pendingRemovals;
    /**
     * Races built on the caller's thread wait here until an updater thread moves them into races.
     */
    private final ConcurrentLinkedQueue<OnlineMatchRace> newRaces;

    public CompetitionManager(CompetitionRegistry registry, ConnectionRegistry sender) {
        this.sender = sender;
        this.registry = registry;
        this.races = new ConcurrentHashMap<>();
        this.pendingRemovals = new ConcurrentLinkedQueue<>();
        this.newRaces = new ConcurrentLinkedQueue<>();
        this.updaters = new UpdaterPool();
    }

    /**
     * The second argument becomes each updater's lag threshold, which is compared against the
     * number of ticks run in one loop pass.
     */
    public void startUpdaters(int amount, int lagThreshold) {
        updaters.startUpdaters(amount, this, lagThreshold);
    }

    /**
     * Drains the queue completely; each race is keyed by the competition id returned from
     * getRoom, the same id the forwarding and removal methods look up.
     */
    public void registerNewRaces() {
        OnlineMatchRace newRace = newRaces.poll();
        while (newRace != null) {
            this.races.put(newRace.getRoom().getCompetitionId(), newRace);
            newRace = newRaces.poll();
        }
    }

    /**
     * Synchronized so that a single drain of pendingRemovals runs at a time across updater
     * threads. A race is closed only by the updater whose id it reports, and that updater's load
     * is released so the pool can assign new races to it.
     */
    public synchronized void stopRacesFor(int updaterId) {
        // races owned by another updater are put back into the queue
        ArrayList<String> waiting = new ArrayList<>();
        String key = pendingRemovals.poll();
        while (key != null) {
            final OnlineMatchRace race = races.get(key);
            // Ids with no registered race are dropped, unless a race still waits in newRaces: the
            // next pass registers it before this drain runs again.
            if (race != null) {
                if (race.getUpdaterId() == updaterId) {
                    races.remove(key);
                    race.dispose();
                    updaters.releaseUpdater(updaterId);
                } else {
                    waiting.add(key);
                }
            } else if (!newRaces.isEmpty()) {
                waiting.add(key);
            }
            key = pendingRemovals.poll();
        }
        // Re-queued only after the loop; adding them inside it would make poll return the same
        // keys again and never finish.
        pendingRemovals.addAll(waiting);
    }

    /**
     * Every updater walks all races but steps only those reporting its own id, so each race is
     * advanced by one thread.
     */
    public void tickRaces(int updaterId) {
        for (OnlineMatchRace race : races.values()) {
            if (race.getUpdaterId() == updaterId) {
                race.update();
            }
        }
    }

    /**
     * Returns the race's current tick, or -1 when the competition has no running race.
     */
    short getTick(String competitionId) {
        OnlineMatchRace onlineMatchRace = races.get(competitionId);
        return onlineMatchRace != null ? onlineMatchRace.getTick() : (short) -1;
    }

    /**
     * This and the next two forwarders do nothing when no race is registered for the competition,
     * for example before registerNewRaces has run.
     */
    public void sendInput(String competitionId, String deviceId, ShortRefHolder shortRef) {
        OnlineMatchRace onlineMatchRace = races.get(competitionId);
        if (onlineMatchRace != null) onlineMatchRace.sendInput(deviceId, shortRef);
    }

    public void defectRider(String competitionId, String deviceId) {
        OnlineMatchRace onlineMatchRace = races.get(competitionId);
        if (onlineMatchRace != null) onlineMatchRace.defectRider(deviceId);
    }

    public void stopRider(String competitionId, String deviceId) {
        OnlineMatchRace onlineMatchRace = races.get(competitionId);
        if (onlineMatchRace != null) onlineMatchRace.stopRider(deviceId);
    }

    public void createRace(Competition competition, RaceRanking ranking) {
        // Load is counted from this point, before the race is registered; stopRacesFor releases it
        // when the race is closed.
        int raceUpdaterId = updaters.assignUpdater();
        OnlineMatchRace onlineMatchRace = new OnlineMatchRace(TIME_STEP, SNAPSHOT_INTERVAL, sender, this, competition, ranking, raceUpdaterId);
        onlineMatchRace.initialize();
        this.newRaces.add(onlineMatchRace);
        // All of the competition's devices are told the race begins, although the race reaches the
        // map only on the next updater pass.
        sender.broadcast(new BeginRaceIndicator(), competition.getDeviceIds());
    }

    public void queueRemoval(String competitionId) {
        pendingRemovals.add(competitionId);
    }

    public void endCompetition(String competitionId) {
        registry.removeCompetition(competitionId);
    }

    /**
     * The device mapping is removed first, so a second call for the same device returns at the
     * first check.
     */
    public synchronized void handleDisconnect(String disconnectedDeviceId) {
        String competitionId = registry.removeDeviceMapping(disconnectedDeviceId);
        if (competitionId == null) {
            return;
        }
        Competition competition = registry.getCompetition(competitionId);
        if (competition == null) {
            return;
        }
        Rider leavingRider = competition.findRider(disconnectedDeviceId);
        if (leavingRider == null) {
            return;
        }

        registry.removeRiderFromCompetition(competition, leavingRider);
        // removeRiderFromCompetition drops the competition from the registry when its last
        // user-controlled rider leaves, so it is looked up again.
        boolean competitionExists = registry.getCompetition(competitionId) != null;
        if (competitionExists) {
            boolean raceInProgress = false;
            OnlineMatchRace matchRace = races.get(competitionId);
            if (matchRace != null) {
                // With a race running, the race decides whether the rider was still in progress.
                // Without one, the departure may leave all remaining riders ready, so a start is
                // retried.
                raceInProgress = matchRace.removeRider(leavingRider);
            } else {
                competition.tryStartRace();
            }
            sender.broadcast(new IntBooleanMessage(leavingRider.getPosition(), raceInProgress), competition.getDeviceIds());
            return;
        }
        // No competition remains, so its race, if any, is stopped by the owning updater.
        queueRemoval(competitionId);
    }

    public void sendAnimation(int animIndex, AnimationAfterRaceType animType, String deviceId) {
        broadcastExcept(new AnimationAfterRaceToClientIndicator(animIndex, animType), deviceId);
    }

    public void broadcast(NamedShortMessage msg, String sourceDeviceId) {
        broadcastExcept(msg, sourceDeviceId);
    }

    public void broadcast(NamedShortPairMessage msg, String sourceDeviceId) {
        broadcastExcept(msg, sourceDeviceId);
    }

    public void broadcast(FlagsMessage msg, String sourceDeviceId) {
        broadcastExcept(msg, sourceDeviceId);
    }

    /**
     * Recipients are the devices of the competition that the excluded device belongs to; an
     * unknown device yields null and nothing is sent.
     */
    private void broadcastExcept(OnlineMessage msg, String excludeDeviceId) {
        CopyOnWriteArrayList<String> ids = registry.getDeviceIds(excludeDeviceId);
        if (ids != null) {
            for (String id : ids) {
                if (id.equals(excludeDeviceId)) continue;
                sender.send(msg, id);
            }
        }
    }
}
