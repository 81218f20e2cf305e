/*
 * Keeps a growing list of substitutions and counts them by type, either for one rider or for one
 * team; entries are matched through getOther, and none are ever removed.
 */
package pl.fennoria.speedwaychallenge26.core.model.common.competition;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge26.core.enums.SubstitutionType;
import pl.fennoria.speedwaychallenge26.core.model.common.Team;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.Rider;

public class SubstitutionList {
    private final ArrayList<Substitution> substitutions;

    public SubstitutionList() {
        substitutions = new ArrayList<>();
    }

    /**
     * True once at least one substitution of that type names rider as its other rider, compared by
     * reference.
     */
    public boolean hasSubstitution(Rider rider, SubstitutionType substitution) {
        return countSubstitutions(rider, substitution) > 0;
    }

    public int countSubstitutions(Rider rider, SubstitutionType substitution) {
        int count = 0;
        for (Substitution s : substitutions) {
            if (s.getType() == substitution && s.getOther() == rider)
                count++;
        }

        return count;
    }

    public int countTeamSubstitutions(Team team, SubstitutionType substitution) {
        int count = 0;
        for (Substitution entry : substitutions) {
            // getOther must be non-null for every stored entry of this type, because containsItem
            // is called on it without a check.
            if (entry.getType() == substitution && entry.getOther().containsItem(team))
                count++;
        }
        return count;
    }

    public void addSubstitution(Substitution substitution) {
        substitutions.add(substitution);
    }
}
