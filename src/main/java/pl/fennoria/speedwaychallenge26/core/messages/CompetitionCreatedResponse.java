/*
 * Answers a player's start request with the competition: its id and track, layout and round
 * count, the riders' int and string arrays, the race options, lap length and time steps, the track
 * map bytes, the race id and a RidingPhysics block. The reading constructor and writeObject walk
 * the same twenty-three fields in the same order, so any field added, removed or moved must change
 * both at once.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge26.core.assets.RidingPhysics;

public class CompetitionCreatedResponse extends OnlineMessage {

    private final String competitionId;
    private final String trackName;
    private final int layoutType;
    private final float roundCount;
    /**
     * Array fields keep the caller's arrays as given; nothing here copies them.
     */
    private final int[] riderIds;
    private final String[] riderNames;
    private final int[] riderNumbers;
    private final String[] riderCountries;
    private final String[] riderAvatars;
    private final int[] riderStyles;
    private final int competitionType;
    private final boolean autoStart;
    private final boolean showHints;
    private final boolean slowMotion;
    private final boolean advancedAi;
    private final int lapLength;
    private final float timeStep;
    private final float physicsStep;
    private final boolean customTrackMap;
    /**
     * Written with writeRawBytes and read with readRawBytes, between customTrackMap and raceId.
     */
    private final byte[] trackData;
    private final int raceId;
    /**
     * Read by passing the stream to the RidingPhysics constructor but written through
     * writeSerializable, so those two must agree on its byte layout.
     */
    private final RidingPhysics physics;
    private final boolean customPhysics;

    /**
     * Stores every argument as is; arrays and physics are shared with the caller, so later changes
     * to them show up in getters and in what writeObject sends.
     */
    public CompetitionCreatedResponse(String competitionId, String trackName, int layoutType, float roundCount,
            int[] riderIds, String[] riderNames, int[] riderNumbers, String[] riderCountries,
            String[] riderAvatars, int[] riderStyles, int competitionType, boolean autoStart,
            boolean showHints, boolean slowMotion, boolean advancedAi, int lapLength, float timeStep,
            float physicsStep, boolean customTrackMap, byte[] trackData, int raceId,
            RidingPhysics physics, boolean customPhysics) {
        this.competitionId = competitionId;
        this.trackName = trackName;
        this.layoutType = layoutType;
        this.roundCount = roundCount;
        this.riderIds = riderIds;
        this.riderNames = riderNames;
        this.riderNumbers = riderNumbers;
        this.riderCountries = riderCountries;
        this.riderAvatars = riderAvatars;
        this.riderStyles = riderStyles;
        this.competitionType = competitionType;
        this.autoStart = autoStart;
        this.showHints = showHints;
        this.slowMotion = slowMotion;
        this.advancedAi = advancedAi;
        this.lapLength = lapLength;
        this.timeStep = timeStep;
        this.physicsStep = physicsStep;
        this.customTrackMap = customTrackMap;
        this.trackData = trackData;
        this.raceId = raceId;
        this.physics = physics;
        this.customPhysics = customPhysics;
    }

    protected CompetitionCreatedResponse(ReadableMessageData messageData) throws IOException {
        // The base part is consumed by super(messageData) before any field below is read.
        super(messageData);
        this.competitionId = messageData.readUTF();
        this.trackName = messageData.readUTF();
        this.layoutType = messageData.readInt();
        this.roundCount = messageData.readFloat();
        // Arrays come in the order int, string, int, string, string, int, matching writeObject
        // line for line.
        this.riderIds = messageData.readIntArray();
        this.riderNames = messageData.readStringArray();
        this.riderNumbers = messageData.readIntArray();
        this.riderCountries = messageData.readStringArray();
        this.riderAvatars = messageData.readStringArray();
        this.riderStyles = messageData.readIntArray();
        this.competitionType = messageData.readInt();
        // Four booleans in a row: autoStart, showHints, slowMotion, advancedAi; since they share a
        // type, a swap would go unnoticed at read time.
        this.autoStart = messageData.readBoolean();
        this.showHints = messageData.readBoolean();
        this.slowMotion = messageData.readBoolean();
        this.advancedAi = messageData.readBoolean();
        this.lapLength = messageData.readInt();
        // timeStep precedes physicsStep; both are floats, so their order is likewise unchecked
        // by the stream.
        this.timeStep = messageData.readFloat();
        this.physicsStep = messageData.readFloat();
        this.customTrackMap = messageData.readBoolean();
        this.trackData = messageData.readRawBytes();
        this.raceId = messageData.readInt();
        // The physics block is read from the stream in place, and customPhysics is read only after
        // it has consumed its own bytes.
        this.physics = new RidingPhysics(messageData);
        this.customPhysics = messageData.readBoolean();
    }

    @Override
    public void writeObject(WritableMessageData messageData) throws IOException {
        messageData.writeUTF(this.competitionId);
        messageData.writeUTF(this.trackName);
        messageData.writeInt(this.layoutType);
        messageData.writeFloat(this.roundCount);
        messageData.writeIntArray(this.riderIds);
        messageData.writeStringArray(this.riderNames);
        messageData.writeIntArray(this.riderNumbers);
        messageData.writeStringArray(this.riderCountries);
        messageData.writeStringArray(this.riderAvatars);
        messageData.writeIntArray(this.riderStyles);
        messageData.writeInt(this.competitionType);
        messageData.writeBoolean(this.autoStart);
        messageData.writeBoolean(this.showHints);
        messageData.writeBoolean(this.slowMotion);
        messageData.writeBoolean(this.advancedAi);
        messageData.writeInt(this.lapLength);
        messageData.writeFloat(this.timeStep);
        messageData.writeFloat(this.physicsStep);
        messageData.writeBoolean(this.customTrackMap);
        messageData.writeRawBytes(this.trackData);
        messageData.writeInt(this.raceId);
        messageData.writeSerializable(this.physics);
        // customPhysics is the last field on the stream, after the physics data.
        messageData.writeBoolean(this.customPhysics);
    }

    public String getCompetitionId() {
        return this.competitionId;
    }

    public String getTrackName() {
        return this.trackName;
    }

    public int getLayoutType() {
        return this.layoutType;
    }

    public float getRoundCount() {
        return this.roundCount;
    }

    /**
     * Returns the stored array itself, so a caller's edits change this message; the other array
     * getters behave the same way.
     */
    public int[] getRiderIds() {
        return this.riderIds;
    }

    public String[] getRiderNames() {
        return this.riderNames;
    }

    public int[] getRiderNumbers() {
        return this.riderNumbers;
    }

    public String[] getRiderCountries() {
        return this.riderCountries;
    }

    public String[] getRiderAvatars() {
        return this.riderAvatars;
    }

    public int[] getRiderStyles() {
        return this.riderStyles;
    }

    public int getCompetitionType() {
        return this.competitionType;
    }

    public boolean getAutoStart() {
        return this.autoStart;
    }

    public boolean getShowHints() {
        return this.showHints;
    }

    public boolean getSlowMotion() {
        return this.slowMotion;
    }

    public boolean getAdvancedAi() {
        return this.advancedAi;
    }

    public int getLapLength() {
        return this.lapLength;
    }

    public float getTimeStep() {
        return this.timeStep;
    }

    public float getPhysicsStep() {
        return this.physicsStep;
    }

    public boolean getCustomTrackMap() {
        return this.customTrackMap;
    }

    /**
     * Also returns the stored byte array without copying.
     */
    public byte[] getTrackData() {
        return this.trackData;
    }

    public int getRaceId() {
        return this.raceId;
    }

    public RidingPhysics getPhysics() {
        return this.physics;
    }

    public boolean getCustomPhysics() {
        return this.customPhysics;
    }

}
