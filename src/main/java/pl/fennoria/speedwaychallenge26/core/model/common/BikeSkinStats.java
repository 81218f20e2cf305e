/*
 * Skin stats limited to the cover item types, built either with every value at zero or read from a
 * message stream.
 */
package pl.fennoria.speedwaychallenge26.core.model.common;

import java.io.IOException;

import pl.fennoria.speedwaychallenge26.core.enums.UserSkinItemType;
import pl.fennoria.speedwaychallenge26.core.messages.ReadableMessageData;

public class BikeSkinStats extends SkinItemStats
{
    public BikeSkinStats()
    {
        super(UserSkinItemType.COVER_ITEMS);
    }

    public BikeSkinStats(ReadableMessageData in) throws IOException
    {
        super(UserSkinItemType.COVER_ITEMS, in);
    }
}
