/*
 * Maps each kind of online message to the class that carries it and to that class's reading
 * constructor. A received type index goes through fromOrdinal to a constant, and that constant's
 * createMessage builds the message from the input by reflection. Going the other way,
 * fromMessageClass finds the constant for a message's class. Indices come from declaration order,
 * so the position of every constant is part of the mapping. The reflective constructor lookups
 * happen once, when the enum is initialized, and are reused for every message.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.lang.reflect.Constructor;

public enum OnlineMessageType {

    /**
     * Position matters: fromOrdinal(0) yields this constant and fromOrdinal(1) the next one.
     * Inserting, removing or reordering constants therefore shifts the index of every later one,
     * and constants named DEPRECATED still hold their slots.
     */
    INITIALIZE_SUPERVISOR_REQUEST(ClientTypeTextMessage.class),
    INITIALIZE_SUPERVISOR_RESPONSE(InitializeSupervisorResponse.class),
    WRITE_VERSION_NUMBER_REQUEST(ClientTypeIntMessage.class),
    WRITE_VERSION_NUMBER_RESPONSE(ClientTypeIntBooleanMessage.class),
    GET_VERSION_NUMBER_REQUEST(ClientTypeMessage.class),
    GET_VERSION_NUMBER_RESPONSE(ClientTypeIndexMessage.class),
    GET_SERVER_STATUS_REQUEST(KeepAliveMessage.class),
    GET_SERVER_STATUS_RESPONSE(ServerStatusMessage.class),
    SET_SERVER_STATUS_REQUEST(SetServerStatusRequest.class),
    SET_SERVER_STATUS_RESPONSE(SetServerStatusResponse.class),
    GET_ERROR_TEXT_REQUEST(TextMessage.class),
    GET_ERROR_TEXT_RESPONSE(KeyValueMessage.class),
    SET_ERROR_TEXT_REQUEST(SetErrorTextRequest.class),
    SET_ERROR_TEXT_RESPONSE(SetErrorTextResponse.class),
    LOGIN_REQUEST(ClientTypeNoteMessage.class),
    LOGIN_RESPONSE(NestedObjectMessage.class),
    GET_LOCAL_USER_REQUEST_DEPRECATED(ResetMessage.class),
    GET_LOCAL_USER_RESPONSE_DEPRECATED(GetLocalUserResponseDeprecated.class),
    GET_LOCAL_USER_ONLINE_PROFILE_REQUEST(WarningMessage.class),
    GET_LOCAL_USER_ONLINE_PROFILE_RESPONSE(SimpleTextMessage.class),
    CHANGE_NICK_NAME_REQUEST(NamedValueMessage.class),
    CHANGE_NICK_NAME_RESPONSE(ModeTextMessage.class),
    SET_MAIL_AND_PASSWORD_REQUEST(SetMailAndPasswordRequest.class),
    SET_MAIL_AND_PASSWORD_RESPONSE(SetMailAndPasswordResponse.class),
    CHANGE_MAIL_REQUEST(NamedTripleStringMessage.class),
    CHANGE_MAIL_RESPONSE(ToggleTextMessage.class),
    CHANGE_PASSWORD_REQUEST(NamedStringPairMessage.class),
    CHANGE_PASSWORD_RESPONSE(StateTextMessage.class),
    RESTORE_ONLINE_PROFILE_REQUEST(RestoreOnlineProfileRequest.class),
    RESTORE_ONLINE_PROFILE_RESPONSE(RestoreOnlineProfileResponse.class),
    RESET_PASSWORD_REQUEST(ResetPasswordRequest.class),
    RESET_PASSWORD_RESPONSE(ResetPasswordResponse.class),
    PING_SERVER_INDICATOR(TimestampMessage.class),
    GET_SERVER_STATS_REQUEST(ShutdownMessage.class),
    GET_SERVER_STATS_RESPONSE(CoordinatesMessage.class),
    CHANGE_LOGO_FILE_NAME_REQUEST(NamedStringMessage.class),
    CHANGE_LOGO_FILE_NAME_RESPONSE(ChangeLogoFileNameResponse.class),
    GET_ONLINE_RANKING_REQUEST(RankingEntryMessage.class),
    JOIN_RANKING_GAME_INDICATOR(RidingStyleMessage.class),
    GET_INVITATIONS_REQUEST(NoticeMessage.class),
    GET_INVITATIONS_RESPONSE(RecordsMessage.class),
    JOIN_GAME_WITH_FRIENDS_INDICATOR(RidingStyleSetupMessage.class),
    QUIT_GAME_INDICATOR(TextNoBodyMessage.class),
    QUIT_PRIVATE_GAME_INDICATOR(EmptyOnlineMessage.class),
    FIND_USER_REQUEST(FindUserRequest.class),
    FIND_USER_RESPONSE(PlayerFlagMessage.class),
    GET_USER_FRIENDS_REQUEST(ResumeMessage.class),
    GET_USER_FRIENDS_RESPONSE(IndexedNamesMessage.class),
    COMPETITION_LINEUP_INDICATOR(EntryListMessage.class),
    COMPETITION_CREATE_FAILED_INDICATOR(StringMessage.class),
    READY_TO_RACE_INDICATOR(ReadyToRaceIndicator.class),
    BEGIN_RACE_INDICATOR(BeginRaceIndicator.class),
    RACE_STATE_INDICATOR(RaceStateChangeMessage.class),
    RACE_STOPPED_INDICATOR(RaceStopMessage.class),
    RACE_OVER_INDICATOR(ArraysMessage.class),
    START_RACE_TIME_INDICATOR(CountdownMessage.class),
    RIDERS_POSITIONS_INDICATOR(RidersPositionsIndicator.class),
    RIDER_STATE_INDICATOR(RiderStateIndicator.class),
    USER_INPUT_INDICATOR(FlagsStateMessage.class),
    SYNCHRONIZE_UPDATE_FRAME_REQUEST(StringLongMessage.class),
    SYNCHRONIZE_UPDATE_FRAME_RESPONSE(LongShortMessage.class),
    USER_DISCONNECTED_INDICATOR(IntBooleanMessage.class),
    USER_NOT_FOUND_INDICATOR(EmptyMessage.class),
    REMOVE_FRIEND_INDICATOR(RemoveFriendIndicator.class),
    CHECKPOINT_ACHIEVED_INDICATOR(CheckpointAchievedIndicator.class),
    LAP_FINISHED_INDICATOR(IntPairMessage.class),
    SEND_DIAGNOSTIC_FILE_REQUEST(SendDiagnosticFileRequest.class),
    SEND_DIAGNOSTIC_FILE_RESPONSE(SendDiagnosticFileResponse.class),
    SEND_FILE_PACKET_REQUEST(SendFilePacketRequest.class),
    SEND_FILE_PACKET_RESPONSE(SendFilePacketResponse.class),
    /**
     * This response sits far below GET_ONLINE_RANKING_REQUEST; moving it next to the request would
     * change its index and the index of every constant in between.
     */
    GET_ONLINE_RANKING_RESPONSE(RankingListMessage.class),
    RESTORE_PROFILE_REQUEST(RestoreProfileRequest.class),
    RESTORE_PROFILE_RESPONSE(RestoreProfileResponse.class),
    BACKUP_PROFILE_REQUEST(DataBlobMessage.class),
    BACKUP_PROFILE_RESPONSE(BackupProfileResponse.class),
    SEND_SAVE_FILE_REQUEST(SendSaveFileRequest.class),
    SEND_SAVE_FILE_RESPONSE(SendSaveFileResponse.class),
    DOWNLOAD_SAVE_FILE_INDICATOR(DownloadSaveFileIndicator.class),
    GET_SAVE_FILE_LIST_REQUEST(DisconnectMessage.class),
    GET_SAVE_FILE_LIST_RESPONSE(SaveSlotsMessage.class),
    DELETE_SAVE_FILE_REQUEST(DeleteSaveFileRequest.class),
    DELETE_SAVE_FILE_RESPONSE(DeleteSaveFileResponse.class),
    SPECTATOR_STOPS_RACE_REQUEST(SpectatorStopsRaceRequest.class),
    DELETE_ONLINE_PROFILE_REQUEST(DeleteOnlineProfileRequest.class),
    DELETE_ONLINE_PROFILE_RESPONSE(DeleteOnlineProfileResponse.class),
    GET_SERVER_ADDRESS_REQUEST(LogoutMessage.class),
    GET_SERVER_ADDRESS_RESPONSE(NicknameMessage.class),
    SET_SERVER_ADDRESS_REQUEST(SetServerAddressRequest.class),
    SET_SERVER_ADDRESS_RESPONSE(SetServerAddressResponse.class),
    SERVER_READY_TO_START_GAME_INDICATOR(ServerReadyToStartGameIndicator.class),
    INITIALIZE_GAME_SERVER_REQUEST(InitializeGameServerRequest.class),
    INITIALIZE_GAME_SERVER_RESPONSE(InitializeGameServerResponse.class),
    GAME_SERVER_COMPETITION_OVER_INDICATOR(GameServerCompetitionOverIndicator.class),
    GAME_SERVER_USER_QUIT_GAME_INDICATOR(NamedCountMessage.class),
    SERVER_START_MATCH_RESPONSE(ServerStartMatchResponse.class),
    GET_PUBLIC_GAME_SERVERS_REQUEST(ConnectedMessage.class),
    GET_PUBLIC_GAME_SERVERS_RESPONSE(NameListMessage.class),
    CONNECTION_QUALITY_INDICATOR(PlayerInfoMessage.class),
    GET_STEAM_IN_APPS_DETAILS_REQUEST(SessionIdMessage.class),
    GET_STEAM_IN_APPS_DETAILS_RESPONSE(TwoNameListsMessage.class),
    PURCHASE_STEAM_IN_APP_REQUEST(IdTitleBodyMessage.class),
    PURCHASE_STEAM_IN_APP_RESPONSE(FlagTextMessage.class),
    FINALIZE_STEAM_IN_APP_PURCHASE_REQUEST(FinalizeSteamInAppPurchaseRequest.class),
    FINALIZE_STEAM_IN_APP_PURCHASE_RESPONSE(FinalizeSteamInAppPurchaseResponse.class),
    GET_STEAM_PURCHASED_IN_APPS_REQUEST(UserIdMessage.class),
    GET_STEAM_PURCHASED_IN_APPS_RESPONSE(ProfileMessage.class),
    IN_APPS_RESTORED_INDICATOR(TextOnlyMessage.class),
    GET_TRACK_RATING_REQUEST(CountMessage.class),
    GET_TRACK_RATING_RESPONSE(TimeRangeMessage.class),
    SET_USER_TRACK_RATING_INDICATOR(SetUserTrackRatingIndicator.class),
    ANIMATION_AFTER_RACE_TO_SERVER_INDICATOR(AnimationMessage.class),
    ANIMATION_AFTER_RACE_TO_CLIENT_INDICATOR(AnimationAfterRaceToClientIndicator.class),
    TEAR_OFF_INDICATOR(NamedShortMessage.class),
    WHEELIE_ANGLE_INDICATOR(NamedShortPairMessage.class),
    LOOKING_BACK_INDICATOR(FlagsMessage.class),
    FINALIZE_MOBILE_IN_APP_PURCHASE_RESPONSE(FinalizeMobileInAppPurchaseResponse.class),
    GET_NEWER_PROFILE_REQUEST(BinaryDataMessage.class),
    GET_NEWER_PROFILE_RESPONSE(FlagsBlobMessage.class),
    CREATE_GAME_WITH_FRIENDS_INDICATOR(RiderMessage.class),
    SERVER_START_MATCH_REQUEST(ServerStartMatchRequest.class),
    /**
     * Declared after its response, FINALIZE_MOBILE_IN_APP_PURCHASE_RESPONSE; keep the order as is,
     * since indices follow declaration order.
     */
    FINALIZE_MOBILE_IN_APP_PURCHASE_REQUEST(FinalizeMobileInAppPurchaseRequest.class),
    TRANSACTION_FAILED_INDICATOR(StringPairMessage.class),
    COMPETITION_CREATED_REQUEST_DEPRECATED(NamedTagMessage.class),
    COMPETITION_CREATED_RESPONSE_DEPRECATED(CompetitionCreatedResponseDeprecated.class),
    USER_DEFECT_INDICATOR(EmptyNamedMessage.class),
    WAKE_UP_INDICATOR(PaddingMessage.class),
    COMPETITION_CREATED_REQUEST_DEPRECATED_2(NamedNameMessage.class),
    COMPETITION_CREATED_RESPONSE(CompetitionCreatedResponse.class),
    GET_LOCAL_USER_REQUEST(HeartbeatMessage.class),
    GET_LOCAL_USER_RESPONSE(GetLocalUserResponse.class),
    CHANGE_RIDER_PHOTO_FILE_NAME_REQUEST(NamedKeyMessage.class),
    CHANGE_RIDER_PHOTO_FILE_NAME_RESPONSE(ActionTextMessage.class),
    START_REACTION_TIME_INDICATOR(ShortFloatMessage.class),
    /**
     * Last constant; appending new constants after this one is the only change that leaves all
     * existing indices unchanged.
     */
    COMPETITION_CREATED_REQUEST(NamedRefMessage.class);

    // Constants
    private static final OnlineMessageType[] VALUES = values();

    // Structure fields
    private final Class<? extends OnlineMessage> _messageClass;
    /**
     * Cached once per constant so that createMessage avoids a reflective lookup for each message.
     * It is never null after construction, because the constructor throws instead.
     */
    private final Constructor<? extends OnlineMessage> _constructor;

    // Constructors
    OnlineMessageType(Class<? extends OnlineMessage> messageClass) {

        // Assignments
        _messageClass = messageClass;

        // Creates a reference to special constructor used to read message data from input
        try {
            // Every class listed above must declare a constructor taking exactly one
            // ReadableMessageData. getDeclaredConstructor also finds protected ones, such as
            // DeleteOnlineProfileRequest's, and code in this package can call them.
            _constructor = messageClass.getDeclaredConstructor(ReadableMessageData.class);
        } catch (NoSuchMethodException e) {
            // A missing constructor aborts enum initialization, so the first use of
            // OnlineMessageType fails for every type, not just the affected one.
            throw new RuntimeException("Cannot find ReadableMessageData constructor for class: " + messageClass, e);
        }
    }

    // Other methods
    public static OnlineMessageType fromMessageClass(Class<? extends OnlineMessage> messageClass) {
        // Linear scan in declaration order; the first constant whose class matches wins.
        for (OnlineMessageType type : VALUES) {
            // Identity comparison of Class objects: a subclass of a listed message class does not
            // match, and an unlisted class falls through to null.
            if (type._messageClass == messageClass) {
                return type;
            }
        }
        // Gives null for an unlisted class, so callers must check the result before using it.
        return null;
    }

    public static OnlineMessageType fromOrdinal(int typeIndex) {
        // No range check: an index below 0, or at least the number of constants, throws
        // ArrayIndexOutOfBoundsException.
        return VALUES[typeIndex];
    }

    @SuppressWarnings("unused")
    public OnlineMessage createMessage(ReadableMessageData input) throws ClassNotFoundException {
        try {
            // The reading constructor consumes this type's fields from input, so input must hold
            // the data this class reads, in the order it reads it.
            return _constructor.newInstance(input);
        } catch (Exception e) {
            // Any failure lands here, including an IOException thrown while the constructor reads
            // input, which arrives wrapped. It is reported as ClassNotFoundException naming the
            // message class, and only that class name goes into the new exception.
            throw new ClassNotFoundException("Error when calling constructor for class " + _messageClass.toString());
        }
    }

}
