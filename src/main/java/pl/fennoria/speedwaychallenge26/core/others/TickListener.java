/*
 * Callback that receives the new tick number once RaceController has updated its riders.
 */
package pl.fennoria.speedwaychallenge26.core.others;

public interface TickListener {

    void onTick(short tick);

}
