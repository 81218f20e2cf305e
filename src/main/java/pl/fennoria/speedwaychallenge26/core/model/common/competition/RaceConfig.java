/*
 * Adds three settings to the competition settings: the number of rider slots, how many of them are
 * reserves, and the results limit at which IndividualCompetition stops using a reserve. The
 * schedule and flags go to the superclass.
 */
package pl.fennoria.speedwaychallenge26.core.model.common.competition;

public class RaceConfig extends CompetitionConfig {
    private final int riderCount;
    private final int reserveCount;
    private final int qualifierCount;

    public RaceConfig(Schedule schedule, boolean normal, boolean split, boolean allResults, int riderCount, int reserveCount, int qualifierCount) {
        super(schedule, split, normal, allResults);
        this.riderCount = riderCount;
        this.reserveCount = reserveCount;
        this.qualifierCount = qualifierCount;
    }

    public int getRiderCount() {
        return this.riderCount;
    }

    public int getReserveCount() {
        return this.reserveCount;
    }

    public int getQualifierCount() {
        return this.qualifierCount;
    }

    public int getActiveCount() {
        // 16 riders with 2 reserves give 14, which is also the index of the first reserve slot.
        return this.riderCount - this.reserveCount;
    }
}
