/*
 * Server availability states, decoded from an ordinal; an out-of-range index throws
 * ArrayIndexOutOfBoundsException.
 */
package pl.fennoria.speedwaychallenge26.core.enums;

public enum ServerStatus {
    DISABLED,
    ENABLED,
    CURRENT_VERSION
    ;

    private static final ServerStatus[] VALUES = values();

    public static ServerStatus fromIndex( final int ordinal ) {
        return VALUES[ordinal];
    }
}
