/*
 * An ordered list of stages, looked up by stage number rather than by list position.
 */
package pl.fennoria.speedwaychallenge26.core.model.common.competition;

import java.util.ArrayList;

public class Schedule {

    private final ArrayList<Stage> stages;

    public Schedule() {
        stages = new ArrayList<>();
    }

    public void addStage(Stage stage) {
        stages.add(stage);
    }

    public int getStageCount() {
        return stages.size();
    }

    /**
     * A linear search returning the first stage with that number, or null; the parameter is a
     * stage number, not a list index.
     */
    public Stage findStage(int index) {
        for (Stage stage : stages) {
            if (stage.getNumber() == index) {
                return stage;
            }
        }
        return null;
    }
}
