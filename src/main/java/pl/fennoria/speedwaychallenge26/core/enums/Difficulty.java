/*
 * Game difficulty levels, declared from Easy through Legendary.
 */
package pl.fennoria.speedwaychallenge26.core.enums;

public enum Difficulty {
    Easy,
    Normal,
    Hard,
    Legendary
}
