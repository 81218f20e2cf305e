/*
 * A numbered round template holding its slots in insertion order, which getEntry reads by 0-based
 * position.
 */
package pl.fennoria.speedwaychallenge26.core.model.common.competition;

import java.util.ArrayList;

public class Round {

    private final int number;
    private final ArrayList<Slot> entries;

    public Round(int number) {
        this.number = number;
        entries = new ArrayList<>();
    }

    public int getNumber() {
        return number;
    }

    public Slot getEntry(int slot) {
        return entries.get(slot);
    }

    public ArrayList<Slot> getEntryList() {
        return entries;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public void addEntry(Slot slot) {
        entries.add(slot);
    }

    /**
     * Returns the heat-th NumberedSlot whose getHeat equals gate, counting from 1 among matches
     * only; plain Slots are skipped. With matches at positions 0 and 3, heat 2 returns the one at
     * position 3, and fewer matches give null.
     */
    public NumberedSlot findHeat(int gate, int heat) {
        int n = 1;
        for (Slot slot : entries) {
            if (slot instanceof NumberedSlot) {
                NumberedSlot numberedSlot = (NumberedSlot) slot;
                if (numberedSlot.getHeat() == gate) {
                    if (heat == n) {
                        return numberedSlot;
                    } else {
                        n++;
                    }
                }
            }
        }
        return null;
    }
}
