/*
 * Client and server platform kinds, decoded from an ordinal, so the declaration order fixes what
 * each index means.
 */
package pl.fennoria.speedwaychallenge26.core.enums;

public enum ServerClientType {
    GOOGLE_PLAY,
    APP_STORE,
    STEAM,
    HUAWEI,
    GAME_PROCESS,
    GAME_SERVER
    ;

    private static final ServerClientType[] VALUES = values();

    public static ServerClientType fromIndex( final int ordinal ) {
        return VALUES[ordinal];
    }
}
