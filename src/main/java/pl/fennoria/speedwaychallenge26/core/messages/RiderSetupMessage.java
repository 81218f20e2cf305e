/*
 * Bundles two strings, int and float settings, several int and string arrays, a run of booleans,
 * raw bytes, a seed and a RidingPhysics block into one message. The reading constructor and
 * writeObject walk the same twenty-three fields in the same order, so any field added, removed or
 * moved must change both at once.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge26.core.assets.RidingPhysics;

public class RiderSetupMessage extends OnlineMessage {

    private final String name;
    private final String description;
    private final int level;
    private final float speed;
    /**
     * Array fields keep the caller's arrays as given; nothing here copies them.
     */
    private final int[] laneIndices;
    private final String[] trackNames;
    private final int[] boostValues;
    private final String[] pilotNames;
    private final String[] teamNames;
    private final int[] rankings;
    private final int lapCount;
    private final boolean raining;
    private final boolean nightMode;
    private final boolean reversed;
    private final boolean assisted;
    private final int gearCount;
    private final float gripFactor;
    private final float brakeFactor;
    private final boolean lowGear;
    /**
     * Written with writeRawBytes and read with readRawBytes, between lowGear and seed.
     */
    private final byte[] payload;
    private final int seed;
    /**
     * Read by passing the stream to the RidingPhysics constructor but written through
     * writeSerializable, so those two must agree on its byte layout.
     */
    private final RidingPhysics physics;
    private final boolean enabled;

    /**
     * Stores every argument as is; arrays and physics are shared with the caller, so later changes
     * to them show up in getters and in what writeObject sends.
     */
    public RiderSetupMessage(String name, String description, int level, float speed, int[] laneIndices, String[] trackNames, int[] boostValues, String[] pilotNames, String[] teamNames, int[] rankings, int lapCount, boolean raining, boolean nightMode, boolean reversed, boolean assisted, int gearCount, float gripFactor, float brakeFactor, boolean lowGear, byte[] payload, int seed, RidingPhysics physics, boolean enabled) {
        this.name = name;
        this.description = description;
        this.level = level;
        this.speed = speed;
        this.laneIndices = laneIndices;
        this.trackNames = trackNames;
        this.boostValues = boostValues;
        this.pilotNames = pilotNames;
        this.teamNames = teamNames;
        this.rankings = rankings;
        this.lapCount = lapCount;
        this.raining = raining;
        this.nightMode = nightMode;
        this.reversed = reversed;
        this.assisted = assisted;
        this.gearCount = gearCount;
        this.gripFactor = gripFactor;
        this.brakeFactor = brakeFactor;
        this.lowGear = lowGear;
        this.payload = payload;
        this.seed = seed;
        this.physics = physics;
        this.enabled = enabled;
    }

    protected RiderSetupMessage(ReadableMessageData messageData) throws IOException {
        // The base part is consumed by super(messageData) before any field below is read.
        super(messageData);
        this.name = messageData.readUTF();
        this.description = messageData.readUTF();
        this.level = messageData.readInt();
        this.speed = messageData.readFloat();
        // Arrays come in the order int, string, int, string, string, int, matching writeObject
        // line for line.
        this.laneIndices = messageData.readIntArray();
        this.trackNames = messageData.readStringArray();
        this.boostValues = messageData.readIntArray();
        this.pilotNames = messageData.readStringArray();
        this.teamNames = messageData.readStringArray();
        this.rankings = messageData.readIntArray();
        this.lapCount = messageData.readInt();
        // Four booleans in a row: raining, nightMode, reversed, assisted; since they share a type,
        // a swap would go unnoticed at read time.
        this.raining = messageData.readBoolean();
        this.nightMode = messageData.readBoolean();
        this.reversed = messageData.readBoolean();
        this.assisted = messageData.readBoolean();
        this.gearCount = messageData.readInt();
        // gripFactor precedes brakeFactor; both are floats, so their order is likewise unchecked
        // by the stream.
        this.gripFactor = messageData.readFloat();
        this.brakeFactor = messageData.readFloat();
        this.lowGear = messageData.readBoolean();
        this.payload = messageData.readRawBytes();
        this.seed = messageData.readInt();
        // The physics block is read from the stream in place, and enabled is read only after it
        // has consumed its own bytes.
        this.physics = new RidingPhysics(messageData);
        this.enabled = messageData.readBoolean();
    }

    @Override
    public void writeObject(WritableMessageData messageData) throws IOException {
        messageData.writeUTF(this.name);
        messageData.writeUTF(this.description);
        messageData.writeInt(this.level);
        messageData.writeFloat(this.speed);
        messageData.writeIntArray(this.laneIndices);
        messageData.writeStringArray(this.trackNames);
        messageData.writeIntArray(this.boostValues);
        messageData.writeStringArray(this.pilotNames);
        messageData.writeStringArray(this.teamNames);
        messageData.writeIntArray(this.rankings);
        messageData.writeInt(this.lapCount);
        messageData.writeBoolean(this.raining);
        messageData.writeBoolean(this.nightMode);
        messageData.writeBoolean(this.reversed);
        messageData.writeBoolean(this.assisted);
        messageData.writeInt(this.gearCount);
        messageData.writeFloat(this.gripFactor);
        messageData.writeFloat(this.brakeFactor);
        messageData.writeBoolean(this.lowGear);
        messageData.writeRawBytes(this.payload);
        messageData.writeInt(this.seed);
        messageData.writeSerializable(this.physics);
        // enabled is the last field on the stream, after the physics data.
        messageData.writeBoolean(this.enabled);
    }

    public String getName() {
        return this.name;
    }

    public String getDescription() {
        return this.description;
    }

    public int getLevel() {
        return this.level;
    }

    public float getSpeed() {
        return this.speed;
    }

    /**
     * Returns the stored array itself, so a caller's edits change this message; the other array
     * getters behave the same way.
     */
    public int[] getLaneIndices() {
        return this.laneIndices;
    }

    public String[] getTrackNames() {
        return this.trackNames;
    }

    public int[] getBoostValues() {
        return this.boostValues;
    }

    public String[] getPilotNames() {
        return this.pilotNames;
    }

    public String[] getTeamNames() {
        return this.teamNames;
    }

    public int[] getRankings() {
        return this.rankings;
    }

    public int getLapCount() {
        return this.lapCount;
    }

    public boolean getRaining() {
        return this.raining;
    }

    public boolean getNightMode() {
        return this.nightMode;
    }

    public boolean getReversed() {
        return this.reversed;
    }

    public boolean getAssisted() {
        return this.assisted;
    }

    public int getGearCount() {
        return this.gearCount;
    }

    public float getGripFactor() {
        return this.gripFactor;
    }

    public float getBrakeFactor() {
        return this.brakeFactor;
    }

    public boolean getLowGear() {
        return this.lowGear;
    }

    /**
     * Also returns the stored byte array without copying.
     */
    public byte[] getPayload() {
        return this.payload;
    }

    public int getSeed() {
        return this.seed;
    }

    public RidingPhysics getPhysics() {
        return this.physics;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

}
