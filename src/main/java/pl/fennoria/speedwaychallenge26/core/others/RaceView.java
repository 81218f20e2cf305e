/*
 * What a client attaches to a heat's RaceRanking to show it; the ranking only stores it, and the
 * server attaches none.
 */
package pl.fennoria.speedwaychallenge26.core.others;

public interface RaceView {
}
