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
    private final RiderSkinStats riderSkinStats;
    private final BikeSkinStats bikeSkinStats;
    private final RidingStyleType style;
    public RidingStyleMessage(String text, RiderSkinStats riderSkinStats, BikeSkinStats bikeSkinStats, RidingStyleType style) {
        super(text);
        this.riderSkinStats = riderSkinStats;
        this.bikeSkinStats = bikeSkinStats;
        this.style = style;
    }

    protected RidingStyleMessage(ReadableMessageData is) throws IOException {
        super(is);
        riderSkinStats = new RiderSkinStats(is);
        bikeSkinStats = new BikeSkinStats(is);
        style = RidingStyleType.fromIndex(is.readInt());
    }

    @Override
    public void writeObject(WritableMessageData os) throws IOException {
        // Direct calls give the same bytes as writeSerializable, which only forwards to
        // writeObject.
        riderSkinStats.writeObject(os);
        bikeSkinStats.writeObject(os);
        os.writeInt(style.ordinal());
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
}
