/*
 * Difficulty tiers for track records, stored by ordinal, so the order of the constants must stay
 * fixed.
 */
package pl.fennoria.speedwaychallenge26.core.model.common;

public enum TrackRecordType
{
    EASY,
    NORMAL,
    HARD,
    LEGENDARY,
    ONLINE;

    private static final TrackRecordType[] VALUES = values();

    public static TrackRecordType fromOrdinal(int n) { return VALUES[n]; }
}
