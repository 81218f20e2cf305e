/*
 * Describes a whole match to start: title and password, lap count, team mode, per-rider arrays,
 * track settings, a raw track blob and optional physics. writeObject and the stream constructor
 * walk the same twenty fields in the same order, so any change must be made on both sides at once
 * or every later field is misread. Physics is the only optional part and sits behind a presence
 * flag; everything else is always written.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge26.core.assets.RidingPhysics;

public class ServerStartMatchRequest extends OnlineMessage {

    private final String title;
    private final String password;
    private final int laps;
    private final boolean teamRace;
    /**
     * Rider data travels as seven separate arrays, from riderIndices through weights, each written
     * and read on its own in the order declared here.
     */
    private final int[] riderIndices;
    private final String[] riderNames;
    private final String[] riderNicknames;
    private final int[] gateNumbers;
    private final String[] styles;
    private final String[] avatars;
    private final int[] weights;
    private final int trackId;
    private final int raceLength;
    private final float difficulty;
    private final boolean practice;
    private final boolean spectators;
    private final boolean localOnly;
    /**
     * Moved with the raw-bytes helpers rather than writeByteArray, so both ends must use the same
     * pair.
     */
    private final byte[] trackData;
    private final boolean autoStart;
    /**
     * May be null; a false flag on the wire then stands for no physics.
     */
    private final RidingPhysics physics;

    public ServerStartMatchRequest(String title, String password, int laps, boolean teamRace,
                                   int[] riderIndices, String[] riderNames, String[] riderNicknames,
                                   int[] gateNumbers, String[] styles, String[] avatars, int[] weights,
                                   int trackId, int raceLength, float difficulty, boolean practice,
                                   boolean spectators, boolean localOnly, byte[] trackData,
                                   boolean autoStart, RidingPhysics physics) {
        this.title = title;
        this.password = password;
        this.laps = laps;
        this.teamRace = teamRace;
        this.riderIndices = riderIndices;
        this.riderNames = riderNames;
        this.riderNicknames = riderNicknames;
        this.gateNumbers = gateNumbers;
        this.styles = styles;
        this.avatars = avatars;
        this.weights = weights;
        this.trackId = trackId;
        this.raceLength = raceLength;
        this.difficulty = difficulty;
        this.practice = practice;
        this.spectators = spectators;
        this.localOnly = localOnly;
        this.trackData = trackData;
        this.autoStart = autoStart;
        this.physics = physics;
    }

    /**
     * Reads fields in exactly the order writeObject writes them, after the base constructor has
     * had the stream.
     */
    public ServerStartMatchRequest(ReadableMessageData in) throws IOException {
        super(in);
        title = in.readUTF();
        password = in.readUTF();
        laps = in.readInt();
        teamRace = in.readBoolean();
        riderIndices = in.readIntArray();
        riderNames = in.readStringArray();
        riderNicknames = in.readStringArray();
        gateNumbers = in.readIntArray();
        styles = in.readStringArray();
        avatars = in.readStringArray();
        weights = in.readIntArray();
        trackId = in.readInt();
        raceLength = in.readInt();
        difficulty = in.readFloat();
        practice = in.readBoolean();
        spectators = in.readBoolean();
        localOnly = in.readBoolean();
        // Pairs with writeRawBytes in writeObject, at the same position between localOnly and
        // autoStart.
        trackData = in.readRawBytes();
        autoStart = in.readBoolean();
        // The flag decides whether a RidingPhysics is built from the stream; when it is false
        // nothing more is read and physics stays null.
        physics = in.readBoolean() ? new RidingPhysics(in) : null;
    }

    @Override
    public void writeObject(WritableMessageData out) throws IOException {
        out.writeUTF(title);
        out.writeUTF(password);
        out.writeInt(laps);
        out.writeBoolean(teamRace);
        out.writeIntArray(riderIndices);
        out.writeStringArray(riderNames);
        out.writeStringArray(riderNicknames);
        out.writeIntArray(gateNumbers);
        out.writeStringArray(styles);
        out.writeStringArray(avatars);
        out.writeIntArray(weights);
        out.writeInt(trackId);
        out.writeInt(raceLength);
        out.writeFloat(difficulty);
        out.writeBoolean(practice);
        out.writeBoolean(spectators);
        out.writeBoolean(localOnly);
        out.writeRawBytes(trackData);
        out.writeBoolean(autoStart);
        // Writes the flag before the object so the reader knows whether to build RidingPhysics
        // from the next bytes; with null physics only the false flag is written.
        boolean hasPhysics = physics != null;
        out.writeBoolean(hasPhysics);
        if(hasPhysics) out.writeSerializable(physics);
    }

    public String getTitle() {
        return title;
    }

    public String getPassword() {
        return password;
    }

    public int getLaps() {
        return laps;
    }

    public boolean isTeamRace() {
        return teamRace;
    }

    /**
     * This and the other array getters hand out the stored arrays themselves, not copies.
     */
    public int[] getRiderIndices() {
        return riderIndices;
    }

    public String[] getRiderNames() {
        return riderNames;
    }

    public String[] getRiderNicknames() {
        return riderNicknames;
    }

    public int[] getGateNumbers() {
        return gateNumbers;
    }

    public String[] getStyles() {
        return styles;
    }

    public String[] getAvatars() {
        return avatars;
    }

    public int[] getWeights() {
        return weights;
    }

    public int getTrackId() {
        return trackId;
    }

    public int getRaceLength() {
        return raceLength;
    }

    public float getDifficulty() {
        return difficulty;
    }

    public boolean isPractice() {
        return practice;
    }

    public boolean isSpectators() {
        return spectators;
    }

    public boolean isLocalOnly() {
        return localOnly;
    }

    public byte[] getTrackData() {
        return trackData;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    public RidingPhysics getPhysics() {
        return physics;
    }
}
