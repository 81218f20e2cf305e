/*
 * Runs a task now or later; TimerScheduler implements it.
 */
package pl.fennoria.speedwaychallenge26.core.others;

public interface Scheduler {

    void schedule(Runnable runnable);

}
