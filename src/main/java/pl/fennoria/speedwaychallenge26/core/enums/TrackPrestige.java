/*
 * Prestige levels of a track, declared from GrandPrix through Training.
 */
package pl.fennoria.speedwaychallenge26.core.enums;

public enum TrackPrestige {
    GrandPrix,
    International,
    League,
    Training
}
