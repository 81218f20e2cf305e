/*
 * Four ranking periods; fromIndex follows declaration order, so 0 gives ALL_TIME and 3 gives
 * MONTHLY, and any other index throws.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

public enum OnlineRankingType {

    ALL_TIME,
    DAILY,
    WEEKLY,
    MONTHLY;

    // Constants
    public static final OnlineRankingType[] VALUES = values();

    // Other methods
    public static OnlineRankingType fromIndex(int typeIndex) {
        return VALUES[typeIndex];
    }

}
