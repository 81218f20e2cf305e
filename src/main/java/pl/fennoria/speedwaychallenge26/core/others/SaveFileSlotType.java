/*
 * Maps a save-slot index to its slot kind by declaration order, so index 0 gives PLAYER_CAREER and
 * reordering the constants changes the mapping.
 */
package pl.fennoria.speedwaychallenge26.core.others;

public enum SaveFileSlotType {
    PLAYER_CAREER, TEAM_CAREER, QUICK_GAME;

    public final static SaveFileSlotType[] ALL_SLOTS = SaveFileSlotType.values();

    public static SaveFileSlotType fromIndex(int i) {
        return ALL_SLOTS[i];
    }
}
