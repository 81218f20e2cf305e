/*
 * Holds one online competition's riders and drives the ready-to-start handshake for each heat.
 * Clients call markReady with a heat number; the rider joins that heat's ready set, and when the
 * set's size reaches the count of user-controlled riders, startRace resets the current race and
 * hands it to CompetitionManager.createRace. A begin timer started by the registry disconnects
 * riders still not ready when it fires, and removeRider lowers the required count so a departure
 * can let the others start. The get-arrays feed match results and client setup in rider list
 * order.
 */
package pl.fennoria.speedwaychallenge26.gameServer.onlineMatch;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import pl.fennoria.speedwaychallenge26.core.assets.RidingPhysics;
import pl.fennoria.speedwaychallenge26.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge26.core.enums.RaceState;
import pl.fennoria.speedwaychallenge26.core.logging.Logger;
import pl.fennoria.speedwaychallenge26.core.model.common.competition.RaceContext;
import pl.fennoria.speedwaychallenge26.core.model.common.competition.RaceRanking;

public class Competition extends RaceContext {

    /**
     * 23 seconds after startBeginTimer, riders missing from the latest ready set are disconnected.
     */
    private static final int BEGIN_TIMEOUT_MS = 23_000;
    /**
     * Index heat - 1 holds the riders ready for that heat; sets are appended one heat at a time.
     */
    private ArrayList<HashSet<Rider>> readyByHeat;
    private final ArrayList<Rider> riders;
    /**
     * Counts riders not marked left; bots are marked left when created, so only humans must become
     * ready.
     */
    private int userControlledCount;
    /**
     * Bots have empty device ids and are left out, so this list holds only real devices to
     * message.
     */
    private final CopyOnWriteArrayList<String> deviceIds = new CopyOnWriteArrayList<>();
    private final String competitionId;
    private final CompetitionManager manager;
    private RaceRanking currentRace;
    private Timer beginTimer;
    private final long createdAt;
    private final String trackName;
    private final int competitionType;
    private final byte[] trackData;
    private boolean finished = false;

    public Competition(pl.fennoria.speedwaychallenge26.core.model.common.competition.Competition competition,
                RidingPhysics ridingPhysics, String trackName, String competitionId,
                ArrayList<Rider> riders, CompetitionManager manager, int competitionType, byte[] trackData) {
        super(competition, ridingPhysics, Difficulty.Easy);
        this.trackName = trackName;
        this.competitionId = competitionId;
        this.manager = manager;
        this.riders = riders;
        for (Rider r : riders) {
            String deviceId = r.getDeviceId();
            if (!deviceId.isEmpty()) {
                deviceIds.add(deviceId);
            }
        }
        this.readyByHeat = new ArrayList<>();
        userControlledCount = countUserControlled(this.riders);
        createdAt = System.currentTimeMillis();
        this.competitionType = competitionType;
        this.trackData = trackData;
    }

    private static int countUserControlled(ArrayList<Rider> riders) {
        int count = 0;
        for (Rider rider : riders) {
            if (!rider.isLeft()) {
                count += 1;
            }
        }
        return count;
    }

    public String getTrackName() {
        return trackName;
    }

    public String getCompetitionId() {
        return competitionId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public int getCompetitionType() {
        return competitionType;
    }

    public byte[] getTrackData() {
        return trackData;
    }

    void startBeginTimer() {
        // A daemon timer, so it does not keep the process alive.
        beginTimer = new Timer(true);
        beginTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                onBeginTimeout();
            }
        }, BEGIN_TIMEOUT_MS);
    }

    /**
     * Does nothing when nobody has marked ready yet or everyone is ready; each other rider goes
     * through the same path as a network disconnect.
     */
    private synchronized void onBeginTimeout() {
        cancelBeginTimer();
        ArrayList<Rider> unreadyRiders = getUnreadyRiders();
        if (unreadyRiders.isEmpty()) {
            return;
        }
        for (Rider waitingRider : unreadyRiders) {
            Logger.logDebug("Begin race timer expired for user with id: " + waitingRider.getRiderId() + ", deviceId: " + waitingRider.getDeviceId());
            manager.handleDisconnect(waitingRider.getDeviceId());
        }
    }

    private ArrayList<Rider> getUnreadyRiders() {
        ArrayList<Rider> unreadyRiders = new ArrayList<>();
        int sizeOfReadyArray = this.readyByHeat.size();
        // Before any ready message there is no set to compare against, so no rider counts as
        // unready.
        if (sizeOfReadyArray == 0) {
            return unreadyRiders;
        }
        HashSet<Rider> nextHeatReadyRiders = readyByHeat.get(sizeOfReadyArray - 1);
        for (Rider rider : riders) {
            if (!nextHeatReadyRiders.contains(rider) && !rider.isLeft()) {
                unreadyRiders.add(rider);
            }
        }
        return unreadyRiders;
    }

    private void cancelBeginTimer() {
        if (beginTimer != null) {
            beginTimer.cancel();
            beginTimer = null;
        }
    }

    public CopyOnWriteArrayList<String> getDeviceIds() {
        return deviceIds;
    }

    /**
     * Unknown devices throw; heat numbers outside 1 to size + 1 are ignored. With no sets yet, heat
     * 1 creates the first set and heat 2 is dropped.
     */
    synchronized void markReady(String deviceId, int heat) throws UserNotFoundException {
        Rider rider = findRider(deviceId);
        if (rider == null) {
            throw new UserNotFoundException();
        }
        if (heat < 1 || heat > readyByHeat.size() + 1) {
            return;
        }
        if (heat > readyByHeat.size()) {
            this.readyByHeat.add(new HashSet<>());
        }
        // A repeated ready for the same heat returns false from add, so it cannot start the race
        // twice.
        boolean added = this.readyByHeat.get(heat - 1).add(rider);
        // Example: 4 riders, 2 of them bots, give a count of 2; the race starts on the second
        // human's ready.
        if (added && allReady(heat)) {
            startRace();
        }
    }

    public synchronized void clearReady(int heat) {
        if (heat >= 1 && heat <= this.readyByHeat.size()) {
            this.readyByHeat.get(heat - 1).clear();
        }
    }

    private void startRace() {
        cancelBeginTimer();
        // A null ranking means no race is created, and the timer stays cancelled.
        this.currentRace = this.getRanking();
        if (currentRace != null) {
            currentRace.resetRace();
            this.manager.createRace(this, currentRace);
        }
    }

    private boolean allReady(int heat) {
        return readyByHeat.get(heat - 1).size() == userControlledCount;
    }

    /**
     * Lowers the required count and removes the rider from the latest ready set, so allReady
     * compares matching numbers.
     */
    void removeRider(Rider riderToRemove) {
        removeDevice(riderToRemove.getDeviceId());
        riderToRemove.markLeft();
        userControlledCount -= 1;
        int sizeOfReadyArray = this.readyByHeat.size();
        if (sizeOfReadyArray > 0) {
            removeFromHeat(sizeOfReadyArray, riderToRemove);
        }
    }

    /**
     * Called after a departure when no race is running; it checks only the latest heat.
     */
    public void tryStartRace() {
        int heatToStart = this.readyByHeat.size();
        if (heatToStart > 0 && canStartRace(heatToStart)) {
            startRace();
        }
    }

    /**
     * Needs at least one ready rider, a heat that may start, and everyone remaining ready.
     */
    private boolean canStartRace(int heatToStart) {
        return !this.readyByHeat.get(heatToStart - 1).isEmpty()
                && canStartHeat(heatToStart)
                && allReady(heatToStart);
    }

    private boolean hasNoRace() {
        return this.currentRace == null;
    }

    private boolean isHeatBehind(int heat) {
        return this.currentRace.getRace().getHeatNumber() < heat;
    }

    private boolean isRaceStopped() {
        return this.currentRace.getState() == RaceState.Stopped;
    }

    /**
     * A heat may start when there is no race yet, the current race's number is below it, or the
     * race has stopped.
     */
    private boolean canStartHeat(int heatToStart) {
        return hasNoRace() || isHeatBehind(heatToStart) || isRaceStopped();
    }

    private void removeFromHeat(int heat, Rider riderToRemove) {
        this.readyByHeat.get(heat - 1).remove(riderToRemove);
    }

    /**
     * Matches on the rider's current device id, which markLeft clears.
     */
    public Rider findRider(String deviceId) {
        for (Rider rider : riders) {
            if(rider.matchesDevice(deviceId)) {
                return rider;
            }
        }
        return null;
    }

    public int getUserControlledAmount() {
        return userControlledCount;
    }

    private void removeDevice(String deviceId) {
        this.deviceIds.remove(deviceId);
    }

    public int[] getRiderIds() {
        int[] results = new int[riders.size()];
        for (int i = 0; i < results.length; i++) {
            results[i] = riders.get(i).getRiderId();
        }
        return results;
    }

    public String[] getRiderNames() {
        String[] results = new String[riders.size()];
        for (int i = 0; i < results.length; i++) {
            results[i] = riders.get(i).getLastName();
        }
        return results;
    }

    public int[] getRiderNumbers() {
        int[] results = new int[riders.size()];
        for (int i = 0; i < results.length; i++) {
            results[i] = riders.get(i).getRiderNumber();
        }
        return results;
    }

    public String[] getRiderCountries() {
        String[] results = new String[riders.size()];
        for (int i = 0; i < results.length; i++) {
            results[i] = riders.get(i).getDisplayName();
        }
        return results;
    }

    public String[] getRiderAvatars() {
        String[] results = new String[riders.size()];
        for (int i = 0; i < results.length; i++) {
            results[i] = riders.get(i).getImagePath();
        }
        return results;
    }

    public int[] getRiderStyles() {
        int[] results = new int[riders.size()];
        for (int i = 0; i < results.length; i++) {
            results[i] = riders.get(i).getRidingStyle().ordinal();
        }
        return results;
    }

    /**
     * Points are read from the underlying competition for each rider in list order.
     */
    public int[] getRiderPoints() {
        int[] results = new int[riders.size()];
        for (int i = 0; i < results.length; i++) {
            Rider rider = riders.get(i);
            results[i] = this.getCompetition().getPoints(rider);
        }
        return results;
    }

    public void markFinished() {
        this.finished = true;
    }

    public boolean isFinished() {
        return finished;
    }
}
