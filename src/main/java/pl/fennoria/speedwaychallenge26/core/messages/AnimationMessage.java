/*
 * Sends a frame count and an AnimationAfterRaceType under a NamedMessage name. Both are written
 * through the short methods, with the type sent as its ordinal.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge26.core.enums.AnimationAfterRaceType;

public class AnimationMessage extends NamedMessage {

  private final int frameCount;
  private final AnimationAfterRaceType animationType;

  public AnimationMessage(String messageName, int frameCount, AnimationAfterRaceType animationType) {
    super(messageName);
    this.frameCount = frameCount;
    this.animationType = animationType;
  }

  public AnimationMessage(ReadableMessageData in) throws IOException {
    super(in);
    this.frameCount = in.readShort();
    // writeObject sends ordinal(), and this number is looked up in VALUES, so the two agree only
    // while VALUES holds the constants in ordinal order. A number outside VALUES throws
    // ArrayIndexOutOfBoundsException.
    this.animationType = AnimationAfterRaceType.VALUES[in.readShort()];
  }

  @Override
  public void writeObject(WritableMessageData out) throws IOException {
    out.writeShort(this.frameCount);
    out.writeShort(this.animationType.ordinal());
  }

  public int getFrameCount() {
    return frameCount;
  }

  public AnimationAfterRaceType getAnimationType() {
    return animationType;
  }
}
