/*
 * Kinds of substitution in a match: Normal, Tactical and ZZ.
 */
package pl.fennoria.speedwaychallenge26.core.enums;

public enum SubstitutionType {
    Normal,
    Tactical,
    ZZ
}
