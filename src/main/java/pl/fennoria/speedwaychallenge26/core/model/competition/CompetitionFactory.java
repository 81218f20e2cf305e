/*
 * Builds a RaceConfig whose schedule has a single stage. Each heat in that stage is a Round of
 * four Slots, where each slot holds a position, a rider number and a color. The type argument
 * selects the heat layout: 1 gives eight heats, 2, 3 and 4 give a single heat with different
 * orders, and any other value falls to a four-heat layout. Every heat pairs number 1 with red, 2
 * with blue, 3 with white and 4 with yellow.
 */
package pl.fennoria.speedwaychallenge26.core.model.competition;

import com.badlogic.gdx.graphics.Color;

import pl.fennoria.speedwaychallenge26.core.model.common.competition.RaceConfig;
import pl.fennoria.speedwaychallenge26.core.model.common.competition.Round;
import pl.fennoria.speedwaychallenge26.core.model.common.competition.Schedule;
import pl.fennoria.speedwaychallenge26.core.model.common.competition.Slot;
import pl.fennoria.speedwaychallenge26.core.model.common.competition.Stage;

public class CompetitionFactory {
    public static final int ROUND_COUNT = 5;
    public static final int HEATS_PER_ROUND = 2;

    /**
     * In each branch the second Stage argument equals the number of setHeat calls that follow: 8,
     * 1 or 4.
     */
    public static RaceConfig buildCompetition(int type) {
        Stage stage;
        switch (type) {
            // Across these eight heats each number occupies each slot position exactly twice.
            // Heats 5 to 8 reuse the orders of heats 2, 1, 4 and 3; for example, heat 6 is 1, 3,
            // 2, 4, like heat 1.
            case 1:
                stage = new Stage(1, 8);
                stage.setHeat(buildHeat(1, 1, Color.RED, 3, Color.WHITE, 2, Color.BLUE, 4,
                        Color.YELLOW));
                stage.setHeat(
                        buildHeat(2, 3, Color.WHITE, 1, Color.RED, 4, Color.YELLOW, 2, Color.BLUE));
                stage.setHeat(
                        buildHeat(3, 2, Color.BLUE, 4, Color.YELLOW, 1, Color.RED, 3, Color.WHITE));
                stage.setHeat(
                        buildHeat(4, 4, Color.YELLOW, 2, Color.BLUE, 3, Color.WHITE, 1, Color.RED));
                stage.setHeat(
                        buildHeat(5, 3, Color.WHITE, 1, Color.RED, 4, Color.YELLOW, 2, Color.BLUE));
                stage.setHeat(buildHeat(6, 1, Color.RED, 3, Color.WHITE, 2, Color.BLUE, 4, Color.YELLOW));
                stage.setHeat(
                        buildHeat(7, 4, Color.YELLOW, 2, Color.BLUE, 3, Color.WHITE, 1, Color.RED));
                stage.setHeat(
                        buildHeat(8, 2, Color.BLUE, 4, Color.YELLOW, 1, Color.RED, 3, Color.WHITE));
                break;
            // Cases 2 to 4 differ only in the order of the single heat. Here slot 1 gets number 4
            // (yellow) and slot 2 gets number 1 (red).
            case 2:
                stage = new Stage(1, 1);
                stage.setHeat(
                        buildHeat(1, 4, Color.YELLOW, 1, Color.RED, 3, Color.WHITE, 2, Color.BLUE));
                break;
            case 3:
                stage = new Stage(1, 1);
                stage.setHeat(
                        buildHeat(1, 1, Color.RED, 4, Color.YELLOW, 2, Color.BLUE, 3, Color.WHITE));
                break;
            case 4:
                stage = new Stage(1, 1);
                stage.setHeat(
                        buildHeat(1, 1, Color.RED, 2, Color.BLUE, 3, Color.WHITE, 4, Color.YELLOW));
                break;
            default:
                // Any type outside 1 to 4, including 0 or negatives, ends here. In these four heats
                // each number takes each slot position exactly once: slot 1 holds 3, 1, 4, 2
                // across heats 1 to 4.
                stage = new Stage(1, 4);
                stage.setHeat(
                        buildHeat(1, 3, Color.WHITE, 2, Color.BLUE, 1, Color.RED, 4, Color.YELLOW));
                stage.setHeat(
                        buildHeat(2, 1, Color.RED, 4, Color.YELLOW, 2, Color.BLUE, 3, Color.WHITE));
                stage.setHeat(
                        buildHeat(3, 4, Color.YELLOW, 1, Color.RED, 3, Color.WHITE, 2, Color.BLUE));
                stage.setHeat(
                        buildHeat(4, 2, Color.BLUE, 3, Color.WHITE, 4, Color.YELLOW, 1, Color.RED));
                break;
        }
        // The chosen stage is the only one added, so the schedule always has exactly one stage.
        Schedule schedule = new Schedule();
        schedule.addStage(stage);
        return new RaceConfig(schedule, false, false, false, 4, 0, 0);
    }

    /**
     * Adds slots in fixed positions 1 to 4 using the argument pairs in order. The caller's
     * argument order therefore defines the start order within the heat.
     */
    private static Round buildHeat(int round, int number1, Color color1, int number2, Color color2, int number3, Color color3, int number4, Color color4) {
        Round heat = new Round(round);
        heat.addEntry(new Slot(1, number1, color1));
        heat.addEntry(new Slot(2, number2, color2));
        heat.addEntry(new Slot(3, number3, color3));
        heat.addEntry(new Slot(4, number4, color4));
        return heat;
    }
}
