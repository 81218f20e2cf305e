/*
 * Message carrying an animation index and an AnimationAfterRaceType, both sent as shorts in that
 * order; the type is sent as its ordinal.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge26.core.enums.AnimationAfterRaceType;

public class AnimationAfterRaceToClientIndicator extends OnlineMessage {

    // Values
    private final int animationIndex;
    private final AnimationAfterRaceType animationType;

    // Constructors
    public AnimationAfterRaceToClientIndicator(int animationIndex, AnimationAfterRaceType animationType) {

        // Assignments
        this.animationIndex = animationIndex;
        this.animationType = animationType;
    }

    @SuppressWarnings("unused")
    public AnimationAfterRaceToClientIndicator(ReadableMessageData data) throws IOException {
        super(data);
        // readShort is signed, so only indices from -32768 to 32767 survive the round trip,
        // because writeShort keeps just the low 16 bits.
        animationIndex = data.readShort();
        // An ordinal outside AnimationAfterRaceType.VALUES throws ArrayIndexOutOfBoundsException.
        animationType = AnimationAfterRaceType.VALUES[data.readShort()];
    }

    @Override
    public void writeObject(WritableMessageData data) throws IOException {
        data.writeShort(animationIndex);
        data.writeShort(animationType.ordinal());
    }

    // Getters and setters
    public int getAnimationIndex() {
        return animationIndex;
    }

    public AnimationAfterRaceType getAnimationType() {
        return animationType;
    }
}
