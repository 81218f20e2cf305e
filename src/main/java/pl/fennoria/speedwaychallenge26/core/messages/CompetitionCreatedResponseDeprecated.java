/*
 * The older form of CompetitionCreatedResponse, for older clients: no rider avatars and no
 * custom-physics flag, and the physics block always present. It is either built from explicit
 * values or rebuilt from a ReadableMessageData stream, and writeObject puts it back on a stream. The
 * stream constructor reads the fields in exactly the order writeObject writes them, and nothing on
 * the wire marks field boundaries. Adding, removing or reordering a field therefore means changing
 * both methods in step, or every later value is read from the wrong bytes.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge26.core.assets.RidingPhysics;

public class CompetitionCreatedResponseDeprecated extends OnlineMessage {
    /**
     * All fields are final and set once by a constructor. The arrays and the track data buffer are
     * stored as passed in, not copied.
     */
    private final String competitionId;
    private final String trackName;
    private final int layoutType;
    private final float roundCount;
    private final String[] riderNames;
    private final int[] riderIds;
    private final String[] riderCountries;
    private final int[] riderNumbers;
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
    private final byte[] trackData;
    private final int raceId;
    private final RidingPhysics physics;

    /**
     * The parameters put riderIds before riderNames and riderNumbers before riderCountries,
     * matching the wire order rather than the field declaration order. A caller passing arguments
     * by field order would swap them, and because the types differ the compiler would reject it.
     */
    public CompetitionCreatedResponseDeprecated(String competitionId, String trackName, int layoutType, float roundCount,
            int[] riderIds, String[] riderNames,
            int[] riderNumbers, String[] riderCountries,
            int[] riderStyles, int competitionType, boolean autoStart, boolean showHints,
            boolean slowMotion, boolean advancedAi,
            int lapLength, float timeStep, float physicsStep, boolean customTrackMap, byte[] trackData,
            int raceId, RidingPhysics physics) {
        this.competitionId = competitionId;
        this.trackName = trackName;
        this.layoutType = layoutType;
        this.roundCount = roundCount;
        this.riderIds = riderIds;
        this.riderNames = riderNames;
        this.riderNumbers = riderNumbers;
        this.riderCountries = riderCountries;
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
    }

    //loading from stream
    protected CompetitionCreatedResponseDeprecated(ReadableMessageData input) throws IOException {
        // The superclass part is read first, so the stream must be positioned at the start of the
        // message's own header.
        super(input);
        this.competitionId = input.readUTF();
        this.trackName = input.readUTF();
        this.layoutType = input.readInt();
        this.roundCount = input.readFloat();
        // Ids and ranks come before names and countries here, as at the matching
        // writeIntArray/writeStringArray pairs in writeObject.
        this.riderIds = input.readIntArray();
        this.riderNames = input.readStringArray();
        this.riderNumbers = input.readIntArray();
        this.riderCountries = input.readStringArray();
        this.riderStyles = input.readIntArray();
        this.competitionType = input.readInt();
        this.autoStart = input.readBoolean();
        this.showHints = input.readBoolean();
        this.slowMotion = input.readBoolean();
        this.advancedAi = input.readBoolean();
        this.lapLength = input.readInt();
        this.timeStep = input.readFloat();
        this.physicsStep = input.readFloat();
        this.customTrackMap = input.readBoolean();
        this.trackData = input.readRawBytes();
        this.raceId = input.readInt();
        // Physics has no presence flag in this message. The reader always builds a RidingPhysics
        // from the stream, so a written message must always contain one.
        this.physics = new RidingPhysics(input);
    }

    @Override
    public void writeObject(WritableMessageData output) throws IOException {
        output.writeUTF(competitionId);
        output.writeUTF(trackName);
        output.writeInt(layoutType);
        output.writeFloat(roundCount);
        output.writeIntArray(riderIds);
        output.writeStringArray(riderNames);
        output.writeIntArray(riderNumbers);
        output.writeStringArray(riderCountries);
        output.writeIntArray(riderStyles);
        output.writeInt(competitionType);
        output.writeBoolean(autoStart);
        output.writeBoolean(showHints);
        output.writeBoolean(slowMotion);
        output.writeBoolean(advancedAi);
        output.writeInt(lapLength);
        output.writeFloat(timeStep);
        output.writeFloat(physicsStep);
        output.writeBoolean(customTrackMap);
        // Raw bytes are paired with readRawBytes on the reading side.
        output.writeRawBytes(trackData);
        output.writeInt(raceId);
        // Written through writeSerializable and read back with the RidingPhysics stream
        // constructor, so the two must agree on RidingPhysics' own layout.
        output.writeSerializable(physics);
    }

    public String getCompetitionId() {
        return competitionId;
    }

    public String getTrackName() {
        return trackName;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public float getRoundCount() {
        return roundCount;
    }

    /**
     * Returns the stored array itself. Writing into it changes this message's contents.
     */
    public int[] getRiderIds() {
        return riderIds;
    }

    public String[] getRiderNames() {
        return riderNames;
    }

    public int[] getRiderNumbers() {
        return riderNumbers;
    }

    public String[] getRiderCountries() {
        return riderCountries;
    }

    public int[] getRiderStyles() {
        return riderStyles;
    }

    public int getCompetitionType() {
        return competitionType;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    public boolean isShowHints() {
        return showHints;
    }

    public boolean isSlowMotion() {
        return slowMotion;
    }

    public boolean isAdvancedAi() {
        return advancedAi;
    }

    public int getLapLength() {
        return lapLength;
    }

    public float getTimeStep() {
        return timeStep;
    }

    public float getPhysicsStep() {
        return physicsStep;
    }

    public boolean isCustomTrackMap() {
        return customTrackMap;
    }

    /**
     * Returns the stored buffer, not a copy.
     */
    public byte[] getTrackData() {
        return trackData;
    }

    public int getRaceId() {
        return raceId;
    }

    public RidingPhysics getPhysics() {
        return physics;
    }
}
