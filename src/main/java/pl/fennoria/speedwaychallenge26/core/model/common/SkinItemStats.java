/*
 * Tracks a level and a count for each skin item type in a fixed set chosen by the subclass, and
 * writes them to a message stream. The values live in two maps keyed by type. The plain
 * constructor puts zero for every type, while the stream constructor fills only the types it
 * reads. writeObject emits every type of the set and writes zero for any missing entry, so the
 * output always has one record per type.
 */
package pl.fennoria.speedwaychallenge26.core.model.common;

import java.io.IOException;
import java.util.HashMap;

import pl.fennoria.speedwaychallenge26.core.enums.UserSkinItemType;
import pl.fennoria.speedwaychallenge26.core.messages.ReadableMessageData;
import pl.fennoria.speedwaychallenge26.core.messages.WritableMessageData;
import pl.fennoria.speedwaychallenge26.core.messages.Writable;

public abstract class SkinItemStats implements Writable
{
    /**
     * This is the set of types this instance reports on; writeObject, copyTo, hasItemType and
     * equals all iterate over it rather than over the map keys.
     */
    private final UserSkinItemType[] itemTypes;
    private final HashMap<UserSkinItemType, Integer> levels;
    private final HashMap<UserSkinItemType, Integer> counts;

    public SkinItemStats(UserSkinItemType[] itemTypes)
    {
        this.levels = new HashMap<>();
        this.counts = new HashMap<>();
        this.itemTypes = itemTypes;

        for (UserSkinItemType itemType : itemTypes)
        {
            levels.put(itemType, 0);
            counts.put(itemType, 0);
        }
    }

    public SkinItemStats(UserSkinItemType[] itemTypes, ReadableMessageData in) throws IOException
    {
        this.levels = new HashMap<>();
        this.counts = new HashMap<>();
        this.itemTypes = itemTypes;

        // Stream layout: an entry count, then for each entry the type ordinal, the level and the
        // count, matching what writeObject produces.
        int itemCount = in.readInt();

        for (int i = 0; i < itemCount; i++)
        {
            int ordinal = in.readInt();
            // Ordinals index ALL_ITEMS, so they refer to positions in the whole type list, not to
            // positions in itemTypes.
            UserSkinItemType type = UserSkinItemType.ALL_ITEMS[ordinal];

            int level = in.readInt();

            levels.put(type, level);

            int count = in.readInt();

            counts.put(type , count);
        }
    }

    public UserSkinItemType[] getItemTypes()
    {
        return itemTypes;
    }

    public int getLevel(UserSkinItemType type)
    {
        return levels.get(type);
    }

    public int getCount(UserSkinItemType type)
    {
        return counts.get(type);
    }

    public void setValues(UserSkinItemType type, int level, int count)
    {
        levels.put(type, level);
        counts.put(type, count);
    }

    /**
     * Copies only this object's types into the target through setValues, leaving any other entries
     * in the target unchanged.
     */
    public void copyTo(SkinItemStats stats)
    {
        for (UserSkinItemType itemType : getItemTypes())
        {
            stats.setValues(itemType, getLevel(itemType), getCount(itemType));
        }
    }

    public boolean hasItemType(UserSkinItemType type)
    {
        for (UserSkinItemType t : itemTypes)
        {
            if (type == t)
            {
                return true;
            }
        }

        return false;
    }

    @Override
    public void writeObject(WritableMessageData out) throws IOException
    {
        out.writeInt(itemTypes.length);

        for (UserSkinItemType itemType : itemTypes)
        {
            out.writeInt(itemType.ordinal());

            Integer level = levels.get(itemType);

            if (level == null)
            {
                level = 0;
            }

            out.writeInt(level);

            Integer count = counts.get(itemType);

            if (count == null)
            {
                count = 0;
            }

            out.writeInt(count);
        }
    }

    @Override
    public boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }

        if (!(other instanceof SkinItemStats))
        {
            return false;
        }

        SkinItemStats stats = (SkinItemStats) other;

        for (UserSkinItemType itemType : itemTypes)
        {
            if (getLevel(itemType) != stats.getLevel(itemType))
            {
                return false;
            }

            if (getCount(itemType) != stats.getCount(itemType))
            {
                return false;
            }
        }

        return true;
    }
}
