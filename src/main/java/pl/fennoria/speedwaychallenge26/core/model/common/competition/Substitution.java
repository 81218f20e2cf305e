/*
 * Immutable record of one substitution, holding an id, a type, a number, the rider, a rider state
 * and a second rider. Heat looks these records up by rider or by number, while SubstitutionList
 * counts them by type and by the second rider.
 */
package pl.fennoria.speedwaychallenge26.core.model.common.competition;

import pl.fennoria.speedwaychallenge26.core.enums.RiderState;
import pl.fennoria.speedwaychallenge26.core.enums.SubstitutionType;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.Rider;

public class Substitution {
    private final int id;
    private final int number;
    private final SubstitutionType type;
    private final Rider rider;
    private final RiderState state;
    /**
     * SubstitutionList matches on this rider, while Heat matches on rider instead.
     */
    private final Rider other;

    public Substitution(int id, SubstitutionType type, int number, Rider rider, RiderState state, Rider other) {
        this.id = id;
        this.number = number;
        this.type = type;
        this.rider = rider;
        this.state = state;
        this.other = other;
    }

    public SubstitutionType getType() {
        return type;
    }

    public Rider getRider() {
        return rider;
    }

    public RiderState getState() {
        return state;
    }

    public Rider getOther() {
        return other;
    }

    public int getId() {
        return id;
    }

    public int getNumber() {
        return number;
    }
}
