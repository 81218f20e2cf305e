/*
 * A Slot that also carries a heat value, which Round.findHeat matches against its gate argument.
 */
package pl.fennoria.speedwaychallenge26.core.model.common.competition;

import com.badlogic.gdx.graphics.Color;

public class NumberedSlot extends Slot {

    private final int heat;

    public NumberedSlot(int number, int slot, Color color, int heat) {
        super(number, slot, color);
        this.heat = heat;
    }

    public int getHeat() {
        return heat;
    }
}
