/*
 * Riding styles, looked up either by ordinal through the shared VALUES array or by exact name
 * through a map built when the class loads.
 */
package pl.fennoria.speedwaychallenge26.core.enums;

import java.util.HashMap;
import java.util.Map;

public enum RidingStyleType {
    CLASSIC,
    GIMLET,
    NOVICE,
    SPIDER,
    BALANCE,
    UNDER_CONTROL,
    PROFESSOR,
    VETERAN,
    WARRIOR,
    DYNAMO,
    PHOENIX,
    GLADIATOR,
    ;

    public static final RidingStyleType[] VALUES = values();

    /**
     * The index must be 0 to 11; anything else throws ArrayIndexOutOfBoundsException.
     */
    public static RidingStyleType fromIndex( final int ordinal ) {
        return VALUES[ordinal];
    }

    private static final Map<String, RidingStyleType> BY_NAME = new HashMap<String, RidingStyleType>();
    static {
        for ( final RidingStyleType ridingStyleType : VALUES ) {
            BY_NAME.put(ridingStyleType.name(), ridingStyleType);
        }
    }

    /**
     * An unknown or null name returns null instead of throwing.
     */
    public static RidingStyleType fromName( final String name ) {
        return BY_NAME.get(name);
    }
}
