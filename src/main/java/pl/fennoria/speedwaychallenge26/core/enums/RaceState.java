/*
 * Stages of a race, from unset through positioning and countdown to racing, stopped or over.
 */
package pl.fennoria.speedwaychallenge26.core.enums;

public enum RaceState {
    NotSet,
    BeforePositioning,
    Positioning,
    AfterPositioning,
    WaitingForRiders,
    Countdown,
    Race,
    Stopped,
    Over
}
