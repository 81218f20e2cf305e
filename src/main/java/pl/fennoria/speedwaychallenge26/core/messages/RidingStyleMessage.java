/*
 * Same layout as RidingStyleSetupMessage without the rider name: rider skin stats, bike skin
 * stats, then the style as an ordinal int. The stats objects read and write their own fields
 * straight on the stream, so each constructor call consumes exactly what its writeObject produced,
 * and the three steps must stay in this order on both sides.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge26.core.enums.RidingStyleType;
import pl.fennoria.speedwaychallenge26.core.model.common.BikeSkinStats;
import pl.fennoria.speedwaychallenge26.core.model.common.RiderSkinStats;

public class RidingStyleMessage extends NamedMessage {
    private final RiderSkinStats position;
    private final BikeSkinStats velocity;
    private final RidingStyleType style;
    public RidingStyleMessage(String text, RiderSkinStats pos, BikeSkinStats vel, RidingStyleType type) {
        super(text);
        position = pos;
        velocity = vel;
        style = type;
    }

    protected RidingStyleMessage(ReadableMessageData is) throws IOException {
        super(is);
        position = new RiderSkinStats(is);
        velocity = new BikeSkinStats(is);
        style = RidingStyleType.fromIndex(is.readInt());
    }

    @Override
    public void writeObject(WritableMessageData os) throws IOException {
        // Direct calls give the same bytes as writeSerializable, which only forwards to
        // writeObject.
        position.writeObject(os);
        velocity.writeObject(os);
        os.writeInt(style.ordinal());
    }

    public RiderSkinStats getPosition() {
        return position;
    }

    public BikeSkinStats getVelocity() {
        return velocity;
    }

    public RidingStyleType getStyle() {
        return style;
    }
}
