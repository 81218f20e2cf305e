/*
 * A numbered set of Round templates stored by 1-based round number.
 */
package pl.fennoria.speedwaychallenge26.core.model.common.competition;

public class Stage {
    private final int number;
    private final Round[] heats;

    public Stage(int number, int nHeats) {
        this.number = number;
        heats = new Round[nHeats];
    }

    public int getNumber() {
        return number;
    }

    public Round getHeat(int id) {
        return heats[id - 1];
    }

    public int getHeatCount() {
        return heats.length;
    }

    /**
     * Uses the first round's slot count for all rounds; -1 when there are none.
     */
    public int getEntryCount() {
        if (heats.length > 0) {
            return heats[0].getEntryCount();
        } else {
            return -1;
        }
    }

    /**
     * Places the round at its own number; a position that is already filled keeps its first round.
     */
    public void setHeat(Round heat) {
        if (heats[heat.getNumber() - 1] == null) {
            heats[heat.getNumber() - 1] = heat;
        }
    }
}
