/*
 * Lists post-race rider animations and maps their exact constant names back to values through a
 * map filled once when the class loads.
 */
package pl.fennoria.speedwaychallenge26.core.enums;

import java.util.HashMap;
import java.util.Map;

public enum AnimationAfterRaceType {
    HEAD_SHAKE_UPSET,
    WHEELIE,
    WHEELIE_1,
    THANK_YOU_LEFT,
    THANK_YOU_RIGHT,
    MOTO_PATTING,
    HAND_UP_STANDING,
    HAND_TO_EAR,
    CHEST_PATTING,
    WAVE_TO_CROWD,
    HAND_DOWN,
    PUMP,
    RESIGNATION
    ;

    /**
     * Built once from values(); this same array instance is handed to every caller.
     */
    public static final AnimationAfterRaceType[] VALUES = values();

    private static final Map<String, AnimationAfterRaceType> BY_NAME = new HashMap<String, AnimationAfterRaceType>();
    static {
        for ( final AnimationAfterRaceType animationType : VALUES ) {
            BY_NAME.put(animationType.name(), animationType);
        }
    }

    /**
     * Matching is exact and case-sensitive. An unknown or null name returns null rather than
     * throwing, unlike valueOf.
     */
    public static AnimationAfterRaceType fromName( final String name ) {
        return BY_NAME.get(name);
    }
}
