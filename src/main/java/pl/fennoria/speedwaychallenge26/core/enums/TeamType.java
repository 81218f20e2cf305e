/*
 * Categories of team: League, National, Classic and Extra.
 */
package pl.fennoria.speedwaychallenge26.core.enums;

public enum TeamType {
    League,
    National,
    Classic,
    Extra
}
