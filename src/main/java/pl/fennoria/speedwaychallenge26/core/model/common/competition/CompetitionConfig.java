/*
 * Holds a competition's fixed settings, a Schedule of stages and three flags. Stage queries go to
 * the schedule, and getStageCount returns 0 when there is none.
 */
package pl.fennoria.speedwaychallenge26.core.model.common.competition;

public class CompetitionConfig {

    private final Schedule schedule;
    private final boolean knockout;
    private final boolean replay;
    private final boolean photoFinish;

    public CompetitionConfig(Schedule schedule, boolean knockout, boolean replay, boolean photoFinish) {
        this.schedule = schedule;
        this.knockout = knockout;
        this.replay = replay;
        this.photoFinish = photoFinish;
    }

    public boolean isKnockout() {
        return knockout;
    }

    public boolean isReplay() {
        return replay;
    }

    public boolean isPhotoFinish() {
        return photoFinish;
    }

    public int getStageCount() {
        if (schedule != null) {
            return schedule.getStageCount();
        } else {
            return 0;
        }
    }

    /**
     * Returns null when no stage has that number or, as getStageCount counts 0 stages, when there
     * is no schedule.
     */
    public Stage getStage(int level) {
        return schedule != null ? schedule.findStage(level) : null;
    }
}
