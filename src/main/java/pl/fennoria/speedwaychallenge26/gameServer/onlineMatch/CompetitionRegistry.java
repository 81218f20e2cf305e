/*
 * Keeps the server's competitions and the map from each device to its competition, plus tracks and
 * riding physics loaded at startup. loadTracks and loadPhysics must run before createCompetition,
 * which builds a Competition from stored track data, maps its devices and starts its begin timer.
 * Removal takes two paths: removeRiderFromCompetition drops a competition once no user-controlled
 * rider remains, and removeCompetition or the periodic expiry check also reports results and
 * clears device mappings. A cleanup timer runs every 30 minutes while any competition exists and
 * cancels itself when none is left.
 */
package pl.fennoria.speedwaychallenge26.gameServer.onlineMatch;

import com.badlogic.gdx.math.RandomXS128;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import pl.fennoria.speedwaychallenge26.core.assets.RidingPhysics;
import pl.fennoria.speedwaychallenge26.core.assets.RidingPhysicsAssets;
import pl.fennoria.speedwaychallenge26.core.assets.TrackAssets;
import pl.fennoria.speedwaychallenge26.core.enums.Clouds;
import pl.fennoria.speedwaychallenge26.core.enums.RidingStyleType;
import pl.fennoria.speedwaychallenge26.core.logging.Logger;
import pl.fennoria.speedwaychallenge26.core.messages.NamedCountMessage;
import pl.fennoria.speedwaychallenge26.core.model.common.track.TrackAIPaths;
import pl.fennoria.speedwaychallenge26.core.model.common.track.TrackData;
import pl.fennoria.speedwaychallenge26.core.model.common.track.TrackGeometry;
import pl.fennoria.speedwaychallenge26.core.model.common.track.TrackMap;
import pl.fennoria.speedwaychallenge26.core.model.competition.OnlineIndividualCompetition;
import pl.fennoria.speedwaychallenge26.gameServer.GameServerClient;
import pl.fennoria.speedwaychallenge26.server.ConnectionRegistry;

public class CompetitionRegistry {

    private static final int MILLIS_PER_MINUTE = 60 * 1_000;

    private final GameServerClient lobby;

    /**
     * Both maps are filled once by loadTracks and are keyed by track name.
     */
    private final HashMap<String, TrackData> trackConfigs = new HashMap<>();
    private final HashMap<String, byte[]> trackBytes = new HashMap<>();
    private String[] trackNames;
    private final Random random = new RandomXS128();
    private final int maxCompetitions;
    private final ConcurrentHashMap<String, Competition> competitions = new ConcurrentHashMap<>();
    /**
     * Device id to competition id; a device belongs to at most one competition, and
     * createCompetition enforces this by disconnecting the older connection.
     */
    private final ConcurrentHashMap<String, String> deviceToCompetition = new ConcurrentHashMap<>();
    private Timer cleanupTimer;
    private final ConnectionRegistry sender;

    private RidingPhysics physics;

    public CompetitionRegistry(int maxCompetitions, GameServerClient lobby, ConnectionRegistry sender) {
        this.maxCompetitions = maxCompetitions;
        this.lobby = lobby;
        this.sender = sender;
    }

    public void loadTracks(TrackAssets trackAssets) throws Exception {
        trackNames = trackAssets.listTrackNames();
        for (String trackName : trackNames) {
            // Each track is loaded before its bytes and config are read, since those reads take
            // from the track just loaded.
            trackAssets.loadTrackBlocking(trackName, true, true, true);
            trackBytes.put(trackName, trackAssets.readMapBytes());
            TrackData trackData = buildTrackConfig(trackAssets);
            trackConfigs.put(trackName, trackData);
        }
        trackAssets.dispose();
    }

    public void loadPhysics(RidingPhysicsAssets ridingPhysicsAssets) throws Exception {
        ridingPhysicsAssets.queueConfig();
        ridingPhysicsAssets.finishLoading();
        this.physics = ridingPhysicsAssets.readRidingPhysics();
        ridingPhysicsAssets.dispose();
    }

    private TrackData buildTrackConfig(TrackAssets trackAssets) throws Exception {
        TrackMap layout = trackAssets.readTrackMap();
        TrackGeometry boundaries = trackAssets.readTrackElements();
        TrackAIPaths waypoints = trackAssets.readTrackPaths();
        return new TrackData(layout, boundaries, waypoints, null);
    }

    public boolean hasTrack(String trackName) {
        return trackConfigs.containsKey(trackName);
    }

    /**
     * Requires loadTracks to have run, or trackNames is null.
     */
    public String getRandomTrack() {
        return this.trackNames[random.nextInt(this.trackNames.length)];
    }

    private void removeExpired() {
        int maxMinutes = 60;
        long now = System.currentTimeMillis();
        Iterator<Map.Entry<String, Competition>> it = competitions.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Competition> entry = it.next();
            Competition record = entry.getValue();
            // Whole minutes by integer division; 61.5 minutes gives 61 and is removed, while 60.9
            // gives 60 and stays.
            long lifeMinutes = (now - record.getCreatedAt()) / MILLIS_PER_MINUTE;
            if (lifeMinutes > maxMinutes) {
                Logger.logError("Old competition found. Id: " + record.getCompetitionId() + ", life time in minutes: " + lifeMinutes);
                cleanupCompetition(record);
                // Removal goes through the iterator, which ConcurrentHashMap allows while other
                // threads change the map.
                it.remove();
            }
        }
    }

    private void logStatus() {
        Logger.logDebug("Games: " + this.competitions.size() + ", users: " + this.deviceToCompetition.size());
    }

    public boolean hasCapacity() {
        return this.competitions.size() < maxCompetitions;
    }

    /**
     * Unknown competition ids are ignored; an unknown device in a known competition throws.
     */
    void markRiderReady(String competitionId, int heat, String deviceId) throws UserNotFoundException {
        Competition competition = competitions.get(competitionId);
        if (competition != null) {
            competition.markReady(deviceId, heat);
        }
    }

    synchronized void removeRiderFromCompetition(Competition competition, Rider rider) {
        // Read before removeRider, because markLeft resets the rider id to 0.
        int riderId = rider.getRiderId();
        competition.removeRider(rider);
        int leftAmount = competition.getUserControlledAmount();
        String competitionId = competition.getCompetitionId();
        if (leftAmount > 0) {
            lobby.sendMessage(new NamedCountMessage(competitionId, riderId));
        } else if (leftAmount == 0) {
            // The competition is only dropped from the map here; remove returns non-null just
            // once, so the update is sent a single time even if two calls race.
            Competition removed = this.competitions.remove(competitionId);
            if (removed != null) {
                lobby.sendCompetitionOver(competitionId, new int[] {riderId}, new int[] {-10});
            }
        } else {
            Logger.logError("Error: userControlledPlayersAmount < 0: " + leftAmount + " - competition is not removed");
        }
    }

    /**
     * Returns the whole device list of the given device's competition, including that device, or
     * null when either lookup fails.
     */
    public CopyOnWriteArrayList<String> getDeviceIds(String deviceId) {
        String competitionId = getCompetitionIdForDevice(deviceId);
        if (competitionId == null) {
            return null;
        }
        Competition competition = competitions.get(competitionId);
        if (competition == null) {
            return null;
        }
        return competition.getDeviceIds();
    }

    /**
     * Returns the removed competition id, or null if the device had no mapping.
     */
    String removeDeviceMapping(String disconnectedDeviceId) {
        return deviceToCompetition.remove(disconnectedDeviceId);
    }

    Competition getCompetition(String competitionId) {
        return competitions.get(competitionId);
    }

    void removeCompetition(String competitionId) {
        Competition removed = this.competitions.remove(competitionId);
        if (removed != null) {
            cleanupCompetition(removed);
        }
    }

    /**
     * Results go out first, then every device still listed in the competition loses its mapping.
     */
    private void cleanupCompetition(Competition competition) {
        lobby.sendCompetitionOver(
                competition.getCompetitionId(),
                competition.getRiderIds(),
                competition.getRiderPoints()
        );
        for (String deviceId : competition.getDeviceIds()) {
            deviceToCompetition.remove(deviceId);
        }
    }

    public ArrayList<Rider> createRiders(int[] ids, String[] devices, String[] names, int[] numbers, String[] countries, String[] pictures, int[] riding) {
        ArrayList<Rider> result = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            Rider rider;
            int position = i + 1;
            int id = ids[i];
            // A positive id is a human rider built from the parallel arrays at index i; zero or
            // below makes a bot. Position is i + 1, so the first entry gets position 1.
            if (id > 0) {
                String deviceId = devices[i];
                String name = names[i];
                int number = numbers[i];
                String country = countries[i];
                String picture = pictures[i];
                RidingStyleType ridingStyle = RidingStyleType.fromIndex(riding[i]);
                rider = new Rider(id, deviceId, position, name, number, country, picture, ridingStyle);
            } else {
                rider = Rider.createBot(position, RidingStyleType.fromIndex(random.nextInt(RidingStyleType.VALUES.length)));
                rider.markLeft();
            }
            result.add(rider);
        }
        return result;
    }

    public Competition createCompetition(CompetitionManager manager, String id, String track,
                                         int competitionType, ArrayList<Rider> riders, int clouds,
                                         int hour, float wetness, boolean autoStart,
                                         boolean showHints, boolean slowMotion, TrackMap trackData,
                                         byte[] trackDataBytes, boolean advancedAi, RidingPhysics ridingPhysics) {
        // The track must be a loaded name, since boundaries and AI paths always come from its
        // config even when a custom layout is given.
        TrackData trackConfig = this.trackConfigs.get(track);
        OnlineIndividualCompetition competitionModel
                = new OnlineIndividualCompetition(competitionType, null, hour, new ArrayList<>(riders), trackData != null, ridingPhysics != null);
        competitionModel.setConditions(wetness, 0, Clouds.fromIndex(clouds), 1);
        competitionModel.initLegs();
        // Without a custom layout, the stored bytes for the named track replace whatever bytes
        // were passed in.
        if (trackData == null) {
            trackDataBytes = this.trackBytes.get(track);
        }
        if (ridingPhysics == null) {
            ridingPhysics = this.physics;
        }
        Competition result = new Competition(
                competitionModel,
                ridingPhysics,
                track,
                id,
                riders,
                manager,
                competitionType,
                trackDataBytes
        );
        result.setOptions(autoStart, showHints, slowMotion, false);
        result.setAdvancedAi(advancedAi);
        result.setTrack(
                trackData != null ? trackData : trackConfig.getLayout(),
                trackConfig.getBoundaries(),
                trackConfig.getAiPaths(),
                null);
        // Stored before mapping devices, so the competition can be found once a device maps to it.
        this.competitions.put(result.getCompetitionId(), result);
        ensureCleanupTimer();
        for (Rider rider : riders) {
            String deviceId = rider.getDeviceId();
            if (!deviceId.isEmpty()) {
                boolean deviceExists = deviceToCompetition.containsKey(deviceId);
                // The earlier connection is dropped and the device is remapped to the new
                // competition.
                if (deviceExists) {
                    sender.disconnect(deviceId);
                    Logger.logError("Competition already exists: " + result.getCompetitionId() + ", but new competition is created for device: " + deviceId);
                }
                deviceToCompetition.put(deviceId, result.getCompetitionId());
            }
        }
        // Started last, once the competition and its device mappings are in place.
        result.startBeginTimer();
        return result;
    }

    private synchronized void ensureCleanupTimer() {
        int periodMinutes = 30;
        if (cleanupTimer != null) {
            return;
        }
        // 30 minutes is 1,800,000 ms; the first run comes one period after scheduling.
        long period = periodMinutes * MILLIS_PER_MINUTE;
        cleanupTimer = new Timer(true);
        cleanupTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                removeExpired();
                logStatus();
                // When no competitions remain the timer cancels itself, and the next
                // createCompetition starts a new one once it has stored its competition.
                synchronized (CompetitionRegistry.this) {
                    if (competitions.isEmpty()) {
                        cleanupTimer.cancel();
                        cleanupTimer = null;
                    }
                }
            }
        }, period, period);
    }

    public String getCompetitionIdForDevice(String deviceId) {
        return deviceToCompetition.get(deviceId);
    }
}
