/*
 * Named message with a rider name, rider and bike skin stats, and a riding style. The name is
 * written first, then each stats object writes its own fields inline with no length or type
 * prefix, then the style ordinal. Nothing marks where a stats object ends, so the reading
 * constructor must build RiderSkinStats and then BikeSkinStats from the same stream in exactly
 * that order.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge26.core.enums.RidingStyleType;
import pl.fennoria.speedwaychallenge26.core.model.common.BikeSkinStats;
import pl.fennoria.speedwaychallenge26.core.model.common.RiderSkinStats;

public class RidingStyleSetupMessage extends NamedMessage {
    private final RiderSkinStats riderSkinStats;
    private final BikeSkinStats bikeSkinStats;
    private final RidingStyleType style;
    private final String name;

    public RidingStyleSetupMessage(String text, String riderName, RiderSkinStats riderSkinStats, BikeSkinStats bikeSkinStats, RidingStyleType style) {
        super(text);
        name = riderName;
        this.riderSkinStats = riderSkinStats;
        this.bikeSkinStats = bikeSkinStats;
        this.style = style;
    }

    protected RidingStyleSetupMessage(ReadableMessageData is) throws IOException {
        super(is);
        name = is.readUTF();
        riderSkinStats = new RiderSkinStats(is);
        bikeSkinStats = new BikeSkinStats(is);
        style = RidingStyleType.fromIndex(is.readInt());
    }

    @Override
    public void writeObject(WritableMessageData os) throws IOException {
        os.writeUTF(name);
        // writeSerializable only calls riderSkinStats.writeObject(this), so the bytes are the same
        // as calling writeObject directly.
        os.writeSerializable(riderSkinStats);
        os.writeSerializable(bikeSkinStats);
        os.writeInt(style.ordinal());
    }

    public String getName() {
        return name;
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
