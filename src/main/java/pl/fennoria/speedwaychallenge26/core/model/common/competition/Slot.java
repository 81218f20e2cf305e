/*
 * One place in a Round: number acts as gate and letter index, slot as the 1-based rider position
 * it draws from, plus a colour.
 */
package pl.fennoria.speedwaychallenge26.core.model.common.competition;

import com.badlogic.gdx.graphics.Color;

public class Slot {

    private final int number;
    protected int slot;
    private final Color color;

    public Slot(int number, int slot, Color color) {
        this.number = number;
        this.slot = slot;
        this.color = color;
    }

    /**
     * Maps 1 to A through 26 to Z; any other value, including 0 and negatives, yields a single
     * space.
     */
    public static String letterFor(int number) {
        int n = 1;
        for (char c = 'A'; c <= 'Z'; c++) {
            if (number == n) {
                return c + "";
            } else {
                n++;
            }
        }
        return " ";
    }

    public int getSlot() {
        return slot;
    }

    public Color getColor() {
        return color;
    }

    public int getNumber() {
        return number;
    }

    public String getLetter() {
        return letterFor(number);
    }
}
