/*
 * Outcomes of creating a match, decodable from an ordinal, so the declaration order fixes what
 * each index means.
 */
package pl.fennoria.speedwaychallenge26.core.enums;

public enum CreateMatchResult {
    CREATED,
    TRACK_NOT_FOUND,
    NOT_ENOUGH_SPACE,
    CANNOT_DECODE_TRACK_MAP
    ;

    private static final CreateMatchResult[] VALUES = values();

    /**
     * An ordinal outside 0 to 3 throws ArrayIndexOutOfBoundsException.
     */
    public static CreateMatchResult fromIndex( final int ordinal ) {
        return VALUES[ordinal];
    }

}
