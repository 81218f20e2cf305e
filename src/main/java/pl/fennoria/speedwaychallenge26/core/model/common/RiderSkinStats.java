/*
 * Skin stats limited to the gear item types, built either with every value at zero or read from a
 * message stream.
 */
package pl.fennoria.speedwaychallenge26.core.model.common;

import java.io.IOException;

import pl.fennoria.speedwaychallenge26.core.enums.UserSkinItemType;
import pl.fennoria.speedwaychallenge26.core.messages.ReadableMessageData;

public class RiderSkinStats extends SkinItemStats
{
    public RiderSkinStats()
    {
        super(UserSkinItemType.GEAR_ITEMS);
    }

    public RiderSkinStats(ReadableMessageData in) throws IOException
    {
        super(UserSkinItemType.GEAR_ITEMS, in);
    }
}
