/*
 * Answers the lobby's SERVER_START_MATCH_REQUEST: checks for a free competition slot, the named
 * track and, when the request carries one, a decodable custom track layout; then builds the
 * riders and the competition and tells the lobby the outcome with the player port and the
 * competition's rider ids. Every other lobby message is ignored. Runs on the lobby client's
 * read thread.
 */
package pl.fennoria.speedwaychallenge26.gameServer;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge26.core.enums.CreateMatchResult;
import pl.fennoria.speedwaychallenge26.core.logging.Logger;
import pl.fennoria.speedwaychallenge26.core.messages.OnlineMessage;
import pl.fennoria.speedwaychallenge26.core.messages.OnlineMessageType;
import pl.fennoria.speedwaychallenge26.core.messages.ServerStartMatchRequest;
import pl.fennoria.speedwaychallenge26.core.model.common.track.TrackMap;
import pl.fennoria.speedwaychallenge26.gameServer.onlineMatch.Competition;
import pl.fennoria.speedwaychallenge26.gameServer.onlineMatch.CompetitionManager;
import pl.fennoria.speedwaychallenge26.gameServer.onlineMatch.CompetitionRegistry;
import pl.fennoria.speedwaychallenge26.gameServer.onlineMatch.Rider;

public class StartMatchHandler implements MessageListener {
    private final GameServerClient lobby;
    private final CompetitionRegistry competitions;
    private final CompetitionManager manager;
    private final int playerPort;

    /**
     * playerPort is the port this server listens on for players, and it goes back to the lobby in
     * every reply, whatever the result.
     */
    public StartMatchHandler(GameServerClient lobby, CompetitionRegistry competitions,
                             CompetitionManager manager, int playerPort) {
        this.lobby = lobby;
        this.competitions = competitions;
        this.manager = manager;
        this.playerPort = playerPort;
    }

    @Override
    public void onMessage(OnlineMessage message) {
        if (message.getType() != OnlineMessageType.SERVER_START_MATCH_REQUEST) {
            return;
        }
        ServerStartMatchRequest request = (ServerStartMatchRequest) message;
        // Stays empty unless the competition is built, so a refused request reports no rider ids.
        int[] playerIds = new int[0];
        CreateMatchResult result;
        // Null means no custom layout; it is handed to createCompetition as is, next to the raw
        // request bytes.
        TrackMap layout = null;
        // The checks run in order and the first one that fails sets the result: capacity comes
        // before the track name, and the layout is decoded only after both pass.
        if (!competitions.hasCapacity()) {
            result = CreateMatchResult.NOT_ENOUGH_SPACE;
        } else if (!competitions.hasTrack(request.getTrack())) {
            result = CreateMatchResult.TRACK_NOT_FOUND;
        } else {
            result = CreateMatchResult.CREATED;
            byte[] trackData = request.getTrackData();
            // An absent or zero-length payload counts as no custom layout and keeps CREATED; only
            // bytes whose TrackMap load throws turn the result into CANNOT_DECODE_TRACK_MAP.
            if (trackData != null && trackData.length > 0) {
                try {
                    layout = new TrackMap(trackData);
                } catch (Exception e) {
                    Logger.logException("Cannot decode the track map of match " + request.getCompetitionId(), e);
                    result = CreateMatchResult.CANNOT_DECODE_TRACK_MAP;
                }
            }
        }
        // Tested again here because a decoding failure in the branch above can lower the result
        // after CREATED was set.
        if (result == CreateMatchResult.CREATED) {
            ArrayList<Rider> riders = competitions.createRiders(request.getRiderIds(), request.getDeviceIds(),
                    request.getRiderNames(), request.getRiderNumbers(), request.getCountries(),
                    request.getPictures(), request.getRidingStyles());
            // The track data goes in twice, decoded as layout (or null) and as the original
            // request bytes.
            Competition competition = competitions.createCompetition(manager, request.getCompetitionId(), request.getTrack(),
                    request.getCompetitionType(), riders, request.getClouds(), request.getHour(), request.getWetness(),
                    request.isAutoStart(), request.isShowHints(), request.isSlowMotion(), layout,
                    request.getTrackData(), request.isAdvancedAi(), request.getPhysics());
            playerIds = competition.getRiderIds();
        }
        Logger.logInfo("Start match " + request.getCompetitionId() + ": " + result);
        // The success flag comes from the result, so each request gets one reply carrying the port
        // and the ids, and those ids are empty on failure.
        lobby.sendCreateMatch(request.getCompetitionId(), result == CreateMatchResult.CREATED, playerPort, playerIds, result);
    }
}
