/*
 * Carries one rider's identity, appearance, start placement and status flags, plus optional riding
 * physics, on top of the name handled by NamedMessage. The stream constructor and writeObject
 * follow the same field order. Nested RiderSkinStats and BikeSkinStats are read by their own
 * stream constructors and written with writeSerializable, so their layouts are part of this
 * message's layout. The riding style travels as an enum ordinal, which ties the wire format to the
 * declaration order of RidingStyleType constants.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge26.core.assets.RidingPhysics;
import pl.fennoria.speedwaychallenge26.core.enums.RidingStyleType;
import pl.fennoria.speedwaychallenge26.core.model.common.BikeSkinStats;
import pl.fennoria.speedwaychallenge26.core.model.common.RiderSkinStats;

//packet containing rider details
public class RiderMessage extends NamedMessage {
    private final RiderSkinStats riderSkinStats;
    private final BikeSkinStats bikeSkinStats;
    private final String riderName;
    private final int number;
    private final String nickname;
    private final int[] bonusIndices;
    private final RidingStyleType style;
    private final boolean active;
    private final boolean reserved;
    private final boolean locked;
    private final int startPosition;
    private final int gateNumber;
    private final float weight;
    private final byte[] avatarData;
    private final boolean ready;
    private final RidingPhysics physics;

    /**
     * bonusIndices is a varargs parameter placed last. Calling without any bonus values stores an
     * empty array rather than null.
     */
    public RiderMessage(String name, String riderName, int number, String nickname,
            RiderSkinStats riderSkinStats, BikeSkinStats bikeSkinStats,
            RidingStyleType style, int startPosition, int gateNumber, float weight, boolean active,
            boolean reserved, boolean locked, byte[] avatarData, boolean ready,
            RidingPhysics physics,
            int... bonusIndices) {
        super(name);
        this.riderName = riderName;
        this.number = number;
        this.nickname = nickname;
        this.bonusIndices = bonusIndices;
        this.riderSkinStats = riderSkinStats;
        this.bikeSkinStats = bikeSkinStats;
        this.style = style;
        this.startPosition = startPosition;
        this.gateNumber = gateNumber;
        this.weight = weight;
        this.active = active;
        this.reserved = reserved;
        this.locked = locked;
        this.avatarData = avatarData;
        this.ready = ready;
        this.physics = physics;
    }

    protected RiderMessage(ReadableMessageData input) throws IOException {
        super(input);
        riderName = input.readUTF();
        number = input.readInt();
        nickname = input.readUTF();
        // Bonus indices follow the nickname directly, matching writeObject, even though the
        // constructor takes them last.
        bonusIndices = input.readIntArray();
        riderSkinStats = new RiderSkinStats(input);
        bikeSkinStats = new BikeSkinStats(input);
        // The style is restored from the ordinal written by writeObject. Reordering
        // RidingStyleType constants would map old streams to different styles.
        style = RidingStyleType.fromIndex(input.readInt());
        startPosition = input.readInt();
        gateNumber = input.readInt();
        weight = input.readFloat();
        active = input.readBoolean();
        reserved = input.readBoolean();
        locked = input.readBoolean();
        // Avatar bytes use the raw-bytes form and are stored without copying.
        avatarData = input.readRawBytes();
        ready = input.readBoolean();
        // physics is optional and preceded by a presence flag
        physics = input.readBoolean() ? new RidingPhysics(input) : null;
    }

    @Override
    public void writeObject(WritableMessageData output) throws IOException {
        output.writeUTF(riderName);
        output.writeInt(number);
        output.writeUTF(nickname);
        output.writeIntArray(bonusIndices);
        output.writeSerializable(riderSkinStats);
        output.writeSerializable(bikeSkinStats);
        // Writes the enum's position in its declaration, which fromIndex turns back into a
        // constant on reading.
        output.writeInt(style.ordinal());
        output.writeInt(startPosition);
        output.writeInt(gateNumber);
        output.writeFloat(weight);
        output.writeBoolean(active);
        output.writeBoolean(reserved);
        output.writeBoolean(locked);
        output.writeRawBytes(avatarData);
        output.writeBoolean(ready);
        // A boolean flag precedes the physics block, so a message without physics costs one
        // boolean on the wire. Dropping the flag would desynchronize the reader, which checks it
        // before building a RidingPhysics.
        boolean hasPhysics = physics != null;
        output.writeBoolean(hasPhysics);
        if (hasPhysics) {
            output.writeSerializable(physics);
        }
    }

    public String getRiderName() {
        return riderName;
    }

    public int getNumber() {
        return number;
    }

    public String getNickname() {
        return nickname;
    }

    public int[] getBonusIndices() {
        return bonusIndices;
    }

    public RiderSkinStats getRiderSkinStats() {
        return riderSkinStats;
    }

    public BikeSkinStats getBikeSkinStats() {
        return bikeSkinStats;
    }

    public RidingStyleType getStyle() {
        return style;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isReserved() {
        return reserved;
    }

    public boolean isLocked() {
        return locked;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public int getGateNumber() {
        return gateNumber;
    }

    public float getWeight() {
        return weight;
    }

    /**
     * Returns the stored buffer directly.
     */
    public byte[] getAvatarData() {
        return avatarData;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * May be null when the message was built or read without physics.
     */
    public RidingPhysics getPhysics() {
        return physics;
    }
}
