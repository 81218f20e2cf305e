/*
 * Continents a Country can belong to, tested through Country.isInContinent.
 */
package pl.fennoria.speedwaychallenge26.core.enums;

public enum Continent {
    Europe,
    Asia,
    Africa,
    NorthAmerica,
    SouthAmerica,
    Australia
}
