/*
 * Handles game-server traffic from connected devices: competition setup requests, ready and stop
 * signals, input and frame-sync messages, pings and cosmetic rider indicators. handles() decides
 * which types are routed here, and process() switches on the same list. A type added to one but
 * not the other either never arrives or ends in the error log. Replies go through the
 * ConnectionRegistry to the device id carried in each message's text. Race-side effects go to
 * CompetitionManager, and lookups to CompetitionRegistry. UdpReceiverThread calls the three public
 * handlers directly, bypassing process().
 */
package pl.fennoria.speedwaychallenge26.gameServer.onlineMatch;

import pl.fennoria.speedwaychallenge26.core.messages.AnimationMessage;
import pl.fennoria.speedwaychallenge26.core.messages.EmptyMessage;
import pl.fennoria.speedwaychallenge26.core.messages.EmptyNamedMessage;
import pl.fennoria.speedwaychallenge26.core.messages.FlagsMessage;
import pl.fennoria.speedwaychallenge26.core.messages.FlagsStateMessage;
import pl.fennoria.speedwaychallenge26.core.messages.LongShortMessage;
import pl.fennoria.speedwaychallenge26.core.messages.NamedNameMessage;
import pl.fennoria.speedwaychallenge26.core.messages.NamedRefMessage;
import pl.fennoria.speedwaychallenge26.core.messages.NamedShortMessage;
import pl.fennoria.speedwaychallenge26.core.messages.NamedShortPairMessage;
import pl.fennoria.speedwaychallenge26.core.messages.NamedTagMessage;
import pl.fennoria.speedwaychallenge26.core.messages.OnlineMessage;
import pl.fennoria.speedwaychallenge26.core.messages.OnlineMessageType;
import pl.fennoria.speedwaychallenge26.core.messages.ReadyToRaceIndicator;
import pl.fennoria.speedwaychallenge26.core.messages.CompetitionCreatedResponse;
import pl.fennoria.speedwaychallenge26.core.messages.SpectatorStopsRaceRequest;
import pl.fennoria.speedwaychallenge26.core.messages.StringLongMessage;
import pl.fennoria.speedwaychallenge26.core.messages.StringMessage;
import pl.fennoria.speedwaychallenge26.core.messages.TimestampMessage;
import pl.fennoria.speedwaychallenge26.core.messages.CompetitionCreatedResponseDeprecated;
import pl.fennoria.speedwaychallenge26.core.logging.Logger;
import pl.fennoria.speedwaychallenge26.core.model.competition.OnlineIndividualCompetition;
import pl.fennoria.speedwaychallenge26.server.ConnectionRegistry;
import pl.fennoria.speedwaychallenge26.server.MessageWorker;

public class OnlineMessageService extends MessageWorker {
    /**
     * Receives race actions: input, animations, broadcasts, stops, defects and disconnects.
     */
    private final CompetitionManager manager;
    /**
     * Looks up competitions by id and maps device ids to the competition they belong to.
     */
    private final CompetitionRegistry competitions;
    /**
     * Every reply is addressed to a device id through this registry.
     */
    private final ConnectionRegistry sender;
    /**
     * Copied unchanged into every competition-created response.
     */
    private final int raceId;

    public OnlineMessageService(CompetitionManager manager, CompetitionRegistry competitions,
                                ConnectionRegistry sender, int raceId) {
        this.manager = manager;
        this.competitions = competitions;
        this.sender = sender;
        this.raceId = raceId;
    }

    @Override
    public boolean handles(OnlineMessageType type) {
        // Must list exactly the types process() switches on; WAKE_UP_INDICATOR is listed so such
        // messages reach process() and are consumed there without any action.
        switch (type) {
            case SYNCHRONIZE_UPDATE_FRAME_REQUEST:
            case USER_INPUT_INDICATOR:
            case READY_TO_RACE_INDICATOR:
            case SPECTATOR_STOPS_RACE_REQUEST:
            case COMPETITION_CREATED_REQUEST:
            case COMPETITION_CREATED_REQUEST_DEPRECATED:
            case COMPETITION_CREATED_REQUEST_DEPRECATED_2:
            case PING_SERVER_INDICATOR:
            case ANIMATION_AFTER_RACE_TO_SERVER_INDICATOR:
            case TEAR_OFF_INDICATOR:
            case WHEELIE_ANGLE_INDICATOR:
            case LOOKING_BACK_INDICATOR:
            case USER_DEFECT_INDICATOR:
            case WAKE_UP_INDICATOR:
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void process(OnlineMessage message) {
        // Each case casts to the concrete class for its type, so a message whose class doesn't
        // match throws ClassCastException from here.
        switch (message.getType()) {
            case SYNCHRONIZE_UPDATE_FRAME_REQUEST:
                handleUpdateFrameRequest((StringLongMessage) message);
                break;
            case USER_INPUT_INDICATOR:
                handleUserInput((FlagsStateMessage) message);
                break;
            case READY_TO_RACE_INDICATOR:
                handleReadyToRace((ReadyToRaceIndicator) message);
                break;
            case SPECTATOR_STOPS_RACE_REQUEST:
                handleSpectatorStop((SpectatorStopsRaceRequest) message);
                break;
            case COMPETITION_CREATED_REQUEST:
                handleCreateCompetition((NamedRefMessage) message);
                break;
            case COMPETITION_CREATED_REQUEST_DEPRECATED:
                handleStartCompetitionDeprecated((NamedTagMessage) message);
                break;
            case COMPETITION_CREATED_REQUEST_DEPRECATED_2:
                handleStartCompetition((NamedNameMessage) message);
                break;
            case PING_SERVER_INDICATOR:
                handlePing((TimestampMessage) message);
                break;
            case ANIMATION_AFTER_RACE_TO_SERVER_INDICATOR:
                AnimationMessage animation = (AnimationMessage) message;
                // Forwards the frame count, animation type and sender device id to the manager.
                manager.sendAnimation(animation.getFrameCount(), animation.getAnimationType(), animation.getText());
                break;
            case TEAR_OFF_INDICATOR:
                NamedShortMessage tearOff = (NamedShortMessage) message;
                // Tear-off, wheelie and look-back indicators are relayed unchanged through
                // manager.broadcast, together with the sender's device id.
                manager.broadcast(tearOff, tearOff.getText());
                break;
            case WHEELIE_ANGLE_INDICATOR:
                NamedShortPairMessage wheelie = (NamedShortPairMessage) message;
                manager.broadcast(wheelie, wheelie.getText());
                break;
            case LOOKING_BACK_INDICATOR:
                FlagsMessage lookBack = (FlagsMessage) message;
                manager.broadcast(lookBack, lookBack.getText());
                break;
            case USER_DEFECT_INDICATOR:
                handleUserDefect(((EmptyNamedMessage) message).getText());
                break;
            case WAKE_UP_INDICATOR:
                // user just want to wake the server connection up
                break;
            default:
                // Reached only if handles() accepts a type this switch lacks.
                Logger.logError("OnlineMessage received by improper Service.\nOnlineMessage: " + message.getType().toString() + "\nService: " + getClass());
        }
    }

    @Override
    public void onDisconnect(String deviceId) {
        // Disconnect cleanup is left entirely to CompetitionManager.
        manager.handleDisconnect(deviceId);
    }

    /**
     * Request variant keyed by getName(); it replies with the full CompetitionCreatedResponse like
     * handleCreateCompetition, but doesn't call markFinished.
     */
    private void handleStartCompetition(NamedNameMessage message) {
        Competition competition = competitions.getCompetition(message.getName());
        if (competition != null) {
            // The stored model must be an OnlineIndividualCompetition, or this cast throws.
            OnlineIndividualCompetition competitionModel = (OnlineIndividualCompetition) competition.getCompetition();
            // Mixes values from the registry entry with those of its model: lap length falls back
            // to 0 when the model has no track, and the manager's TIME_STEP and PHYSICS_STEP
            // constants are included.
            CompetitionCreatedResponse response = new CompetitionCreatedResponse(
                    competition.getCompetitionId(), competition.getTrackName(),
                    competitionModel.getCompetitionType(), competitionModel.getRoundCount(),
                    competition.getRiderIds(), competition.getRiderNames(), competition.getRiderNumbers(),
                    competition.getRiderCountries(), competition.getRiderAvatars(), competition.getRiderStyles(),
                    competition.getCompetitionType(), competition.isAutoStart(), competition.isShowHints(), competition.isSlowMotion(),
                    competition.isAdvancedAi(), competitionModel.getTrack() == null ? 0 : competitionModel.getTrack().getLapLength(), CompetitionManager.TIME_STEP,
                    CompetitionManager.PHYSICS_STEP,
                    competitionModel.hasCustomTrackMap(), competition.getTrackData(), raceId,
                    competition.getPhysics(), competitionModel.hasCustomPhysics());
            sender.send(response, message.getText());
        } else {
            // Unknown ids are logged and answered with a plain "CompetitionDoesNotExist" text
            // message to the requesting device.
            Logger.logError("User deviceId: " + message.getText() + " want to start competition but it not exists! competitionId: " + message.getName());
            sender.send(new StringMessage("CompetitionDoesNotExist"), message.getText());
        }
    }

    /**
     * Request variant keyed by getTag(); its response class takes no avatar list and no
     * custom-physics flag.
     */
    private void handleStartCompetitionDeprecated(NamedTagMessage message) {
        Competition competition = competitions.getCompetition(message.getTag());
        if (competition != null) {
            OnlineIndividualCompetition competitionModel = (OnlineIndividualCompetition) competition.getCompetition();
            CompetitionCreatedResponseDeprecated response = new CompetitionCreatedResponseDeprecated(
                    competition.getCompetitionId(), competition.getTrackName(),
                    competitionModel.getCompetitionType(), competitionModel.getRoundCount(),
                    competition.getRiderIds(), competition.getRiderNames(), competition.getRiderNumbers(),
                    competition.getRiderCountries(), competition.getRiderStyles(),
                    competition.getCompetitionType(), competition.isAutoStart(), competition.isShowHints(), competition.isSlowMotion(),
                    competition.isAdvancedAi(), competitionModel.getTrack() == null ? 0 : competitionModel.getTrack().getLapLength(), CompetitionManager.TIME_STEP,
                    CompetitionManager.PHYSICS_STEP,
                    competitionModel.hasCustomTrackMap(), competition.getTrackData(), raceId, competition.getPhysics());
            sender.send(response, message.getText());
        } else {
            Logger.logError("User deviceId: " + message.getText() + " want to start competition but it not exists! competitionId: " + message.getTag());
            sender.send(new StringMessage("CompetitionDoesNotExist"), message.getText());
        }
    }

    /**
     * Request variant keyed by getCode(); it calls markFinished on the registry entry before
     * building the same response as handleStartCompetition.
     */
    private void handleCreateCompetition(NamedRefMessage message) {
        Competition competition = competitions.getCompetition(message.getCode());
        if (competition != null) {
            competition.markFinished();
            OnlineIndividualCompetition competitionModel = (OnlineIndividualCompetition) competition.getCompetition();
            CompetitionCreatedResponse response = new CompetitionCreatedResponse(
                    competition.getCompetitionId(), competition.getTrackName(),
                    competitionModel.getCompetitionType(), competitionModel.getRoundCount(),
                    competition.getRiderIds(), competition.getRiderNames(), competition.getRiderNumbers(),
                    competition.getRiderCountries(), competition.getRiderAvatars(), competition.getRiderStyles(),
                    competition.getCompetitionType(), competition.isAutoStart(), competition.isShowHints(), competition.isSlowMotion(),
                    competition.isAdvancedAi(), competitionModel.getTrack() == null ? 0 : competitionModel.getTrack().getLapLength(), CompetitionManager.TIME_STEP,
                    CompetitionManager.PHYSICS_STEP,
                    competitionModel.hasCustomTrackMap(), competition.getTrackData(), raceId,
                    competition.getPhysics(), competitionModel.hasCustomPhysics());
            sender.send(response, message.getText());
        } else {
            Logger.logError("User deviceId: " + message.getText() + " want to start competition but it not exists! competitionId: " + message.getCode());
            sender.send(new StringMessage("CompetitionDoesNotExist"), message.getText());
        }
    }

    private void handleSpectatorStop(SpectatorStopsRaceRequest message) {
        // Login and password go straight to the manager, and no check happens here.
        manager.stopRider(message.getLogin(), message.getPassword());
    }

    /**
     * The reply pairs the client's stamp with the current tick, so stamp 5000 and tick 120 give
     * LongShortMessage(5000, 120); a negative tick sends nothing.
     */
    public void handleUpdateFrameRequest(StringLongMessage message) {
        short tick = manager.getTick(message.getLabel());
        if (tick >= 0) {
            LongShortMessage response = new LongShortMessage(message.getStamp(), tick);
            sender.send(response, message.getText());
        }
    }

    public void handleUserInput(FlagsStateMessage message) {
        // Input from a device that belongs to no competition is dropped without a reply.
        String competitionId = competitions.getCompetitionIdForDevice(message.getText());
        if (competitionId != null) {
            manager.sendInput(competitionId, message.getText(), message.getState());
        }
    }

    private void handleReadyToRace(ReadyToRaceIndicator message) {
        try {
            // If the registry can't find the user, the sending device gets an EmptyMessage
            // instead.
            competitions.markRiderReady(message.getRiderName(), message.getGate(), message.getText());
        } catch (UserNotFoundException e) {
            sender.send(new EmptyMessage(), message.getText());
        }
    }

    /**
     * Public so UdpReceiverThread can call it directly; the same TimestampMessage object is sent
     * back unchanged.
     */
    public void handlePing(TimestampMessage message) {
        // echo the ping back to the sender
        sender.send(message, message.getText());
    }

    private void handleUserDefect(String deviceId) {
        // Defects from a device that belongs to no competition are ignored.
        String competitionId = competitions.getCompetitionIdForDevice(deviceId);
        if (competitionId != null) {
            manager.defectRider(competitionId, deviceId);
        }
    }
}
