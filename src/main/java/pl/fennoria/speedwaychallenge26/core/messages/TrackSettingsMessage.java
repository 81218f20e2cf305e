/*
 * Carries a track's race settings as an immutable message. It is either built from explicit values
 * or rebuilt from a ReadableMessageData stream, and writeObject puts it back on a stream. The
 * stream constructor reads the fields in exactly the order writeObject writes them, and nothing on
 * the wire marks field boundaries. Adding, removing or reordering a field therefore means changing
 * both methods in step, or every later value is read from the wrong bytes.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge26.core.assets.RidingPhysics;

//packet containing track settings
public class TrackSettingsMessage extends OnlineMessage {
    /**
     * All fields are final and set once by a constructor. The arrays and the data buffer are
     * stored as passed in, not copied.
     */
    private final String name;
    private final String title;
    private final int laneCount;
    private final float grip;
    private final String[] trackNames;
    private final int[] trackIndices;
    private final String[] sectorNames;
    private final int[] sectorIndices;
    private final int[] pitIndices;
    private final int lapCount;
    private final boolean raining;
    private final boolean nightMode;
    private final boolean fastStart;
    private final boolean ghost;
    private final int seed;
    private final float windSpeed;
    private final float temperature;
    private final boolean enabled;
    private final byte[] data;
    private final int version;
    private final RidingPhysics physics;

    /**
     * The parameters put each index array before its name array (trackIndices, trackNames),
     * matching the wire order rather than the field declaration order. A caller passing arguments
     * by field order would swap them, and because the types differ the compiler would reject it.
     */
    public TrackSettingsMessage(String name, String title, int laneCount, float grip,
            int[] trackIndices, String[] trackNames,
            int[] sectorIndices, String[] sectorNames,
            int[] pitIndices, int lapCount, boolean raining, boolean nightMode,
            boolean fastStart, boolean ghost,
            int seed, float windSpeed, float temperature, boolean enabled, byte[] data, int version,
            RidingPhysics physics) {
        this.name = name;
        this.title = title;
        this.laneCount = laneCount;
        this.grip = grip;
        this.trackIndices = trackIndices;
        this.trackNames = trackNames;
        this.sectorIndices = sectorIndices;
        this.sectorNames = sectorNames;
        this.pitIndices = pitIndices;
        this.lapCount = lapCount;
        this.raining = raining;
        this.nightMode = nightMode;
        this.fastStart = fastStart;
        this.ghost = ghost;
        this.seed = seed;
        this.windSpeed = windSpeed;
        this.temperature = temperature;
        this.enabled = enabled;
        this.data = data;
        this.version = version;
        this.physics = physics;
    }

    //loading from stream
    protected TrackSettingsMessage(ReadableMessageData input) throws IOException {
        // The superclass part is read first, so the stream must be positioned at the start of the
        // message's own header.
        super(input);
        this.name = input.readUTF();
        this.title = input.readUTF();
        this.laneCount = input.readInt();
        this.grip = input.readFloat();
        // Indices come before names here, as at the matching writeIntArray/writeStringArray pair
        // in writeObject.
        this.trackIndices = input.readIntArray();
        this.trackNames = input.readStringArray();
        this.sectorIndices = input.readIntArray();
        this.sectorNames = input.readStringArray();
        this.pitIndices = input.readIntArray();
        this.lapCount = input.readInt();
        this.raining = input.readBoolean();
        this.nightMode = input.readBoolean();
        this.fastStart = input.readBoolean();
        this.ghost = input.readBoolean();
        this.seed = input.readInt();
        this.windSpeed = input.readFloat();
        this.temperature = input.readFloat();
        this.enabled = input.readBoolean();
        this.data = input.readRawBytes();
        this.version = input.readInt();
        // Physics has no presence flag in this message. The reader always builds a RidingPhysics
        // from the stream, so a written message must always contain one.
        this.physics = new RidingPhysics(input);
    }

    @Override
    public void writeObject(WritableMessageData output) throws IOException {
        output.writeUTF(name);
        output.writeUTF(title);
        output.writeInt(laneCount);
        output.writeFloat(grip);
        output.writeIntArray(trackIndices);
        output.writeStringArray(trackNames);
        output.writeIntArray(sectorIndices);
        output.writeStringArray(sectorNames);
        output.writeIntArray(pitIndices);
        output.writeInt(lapCount);
        output.writeBoolean(raining);
        output.writeBoolean(nightMode);
        output.writeBoolean(fastStart);
        output.writeBoolean(ghost);
        output.writeInt(seed);
        output.writeFloat(windSpeed);
        output.writeFloat(temperature);
        output.writeBoolean(enabled);
        // Raw bytes are paired with readRawBytes on the reading side.
        output.writeRawBytes(data);
        output.writeInt(version);
        // Written through writeSerializable and read back with the RidingPhysics stream
        // constructor, so the two must agree on RidingPhysics' own layout.
        output.writeSerializable(physics);
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public int getLaneCount() {
        return laneCount;
    }

    public float getGrip() {
        return grip;
    }

    /**
     * Returns the stored array itself. Writing into it changes this message's contents.
     */
    public int[] getTrackIndices() {
        return trackIndices;
    }

    public String[] getTrackNames() {
        return trackNames;
    }

    public int[] getSectorIndices() {
        return sectorIndices;
    }

    public String[] getSectorNames() {
        return sectorNames;
    }

    public int[] getPitIndices() {
        return pitIndices;
    }

    public int getLapCount() {
        return lapCount;
    }

    public boolean isRaining() {
        return raining;
    }

    public boolean isNightMode() {
        return nightMode;
    }

    public boolean isFastStart() {
        return fastStart;
    }

    public boolean isGhost() {
        return ghost;
    }

    public int getSeed() {
        return seed;
    }

    public float getWindSpeed() {
        return windSpeed;
    }

    public float getTemperature() {
        return temperature;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns the stored buffer, not a copy.
     */
    public byte[] getData() {
        return data;
    }

    public int getVersion() {
        return version;
    }

    public RidingPhysics getPhysics() {
        return physics;
    }
}
