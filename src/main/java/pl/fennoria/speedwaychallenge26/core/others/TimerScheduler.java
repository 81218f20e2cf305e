/*
 * Runs a task either at once on the calling thread, when the delay is zero, or once after the
 * fixed delay on the timer's own thread.
 */
package pl.fennoria.speedwaychallenge26.core.others;

import java.util.Timer;
import java.util.TimerTask;

public class TimerScheduler implements Scheduler {

    private final long delayMillis;
    private final Timer timer;

    public TimerScheduler(long delayMillis) {
        // Timer(true) uses a daemon thread, so pending tasks do not keep the process alive.
        this(delayMillis, new Timer(true));
    }

    public TimerScheduler(long delayMillis, Timer timer) {
        this.delayMillis = delayMillis;
        this.timer = timer;
    }

    @Override
    public void schedule(Runnable runnable) {
        if (delayMillis == 0) {
            runnable.run();
        } else {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runnable.run();
                }
            }, delayMillis);
        }
    }

}
