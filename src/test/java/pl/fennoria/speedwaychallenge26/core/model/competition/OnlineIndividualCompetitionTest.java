/*
 * A four-rider competition from CompetitionFactory: heats run without riding, points per place
 * and the ranking by points with the place-count tie-break, also while heats remain and after a
 * rider has left.
 */
package pl.fennoria.speedwaychallenge26.core.model.competition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import pl.fennoria.speedwaychallenge26.core.enums.Clouds;
import pl.fennoria.speedwaychallenge26.core.enums.Country;
import pl.fennoria.speedwaychallenge26.core.enums.RiderState;
import pl.fennoria.speedwaychallenge26.core.enums.RidingStyleType;
import pl.fennoria.speedwaychallenge26.core.enums.TrackPrestige;
import pl.fennoria.speedwaychallenge26.core.model.common.competition.Heat;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.RiderRaceEntry;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.RiderWithAttributes;
import pl.fennoria.speedwaychallenge26.core.model.common.track.TrackInfo;

class OnlineIndividualCompetitionTest {

    /**
     * Holds the four riders so the tests can name them by index; the competition gets its own copy
     * of the list.
     */
    private final List<Rider> riders = new ArrayList<>();

    /**
     * Appends four riders each time it runs; JUnit makes a new instance for each test, so the list
     * starts empty in every test.
     */
    private OnlineIndividualCompetition create() {
        for (int i = 1; i <= 4; i++) {
            riders.add(new RiderWithAttributes(i, "A" + i, "Rider" + i, Country.Poland, i, RidingStyleType.CLASSIC, "",
                    0.5f, 0.7f, 0.7f));
        }
        TrackInfo track = new TrackInfo(1, "Track", "City", Country.Poland, "Track", 395, "", TrackPrestige.League,
                1000, 2, 4, 0, 0, false, 1f);
        // Type 0 is the four-heat layout in which every rider rides every heat.
        OnlineIndividualCompetition competition = new OnlineIndividualCompetition(0, track, 18, new ArrayList<>(riders), false, false);
        // Conditions are set before initLegs builds the heats.
        competition.setConditions(0.3f, 0, Clouds.NONE, 1);
        competition.initLegs();
        return competition;
    }

    @Test
    void heatsRunWithoutRidingAndRankingFollowsPoints() {
        OnlineIndividualCompetition competition = create();
        assertEquals(4, competition.getLegs().length);

        // runToEnd settles every heat without riding it.
        competition.runToEnd();

        assertTrue(competition.isComplete());
        // Since every rider rides every heat, rider 1's last heat is heat 4.
        assertEquals(competition.getLeg(4), competition.findLastLegWith(riders.get(0)));
        // The expected total adds pointsForPlace only for entries that finished, so entries in any
        // other state add nothing to it.
        int expectedTotal = 0;
        for (Heat heat : competition.getLegs()) {
            assertTrue(heat.isOrdered());
            assertEquals(4, heat.getRiderCount());
            for (RiderRaceEntry entry : heat.getFinishOrder()) {
                if (entry.getState() == RiderState.Finish) {
                    expectedTotal += competition.pointsForPlace(entry.getPosition());
                }
            }
        }
        int total = 0;
        // Starting at Integer.MAX_VALUE lets the first rider pass the non-increasing check.
        int previous = Integer.MAX_VALUE;
        // finishCompetition stored the positions from getRankedRiders.
        ArrayList<Rider> ranking = competition.getRanking();
        assertEquals(competition.getSortedRiders(), ranking);
        for (Rider rider : ranking) {
            int points = competition.getPoints(rider);
            assertTrue(points <= previous, "ranking not by points");
            previous = points;
            total += points;
        }
        assertEquals(4, ranking.size());
        // The ranked riders' points add up to the points summed heat by heat.
        assertEquals(expectedTotal, total);
    }

    @Test
    void equalPointsAreDecidedByMoreWins() {
        OnlineIndividualCompetition competition = create();
        // Places of riders 1..4 in heats 1..4: riders 1 and 2 both have 9 points, rider 2 with
        // three wins against one.
        int[][] places = {{2, 1, 3, 4}, {2, 1, 3, 4}, {2, 1, 4, 3}, {1, 4, 2, 3}};
        for (int heat = 1; heat <= 4; heat++) {
            for (int r = 0; r < 4; r++) {
                Rider rider = riders.get(r);
                // The gate comes from the heat's own entry, so each recorded result keeps the gate
                // the rider was drawn at.
                int gate = competition.getLeg(heat).findRiderEntry(rider).getGate();
                competition.recordResult(heat, rider, gate, RiderState.Finish, places[heat - 1][r], 60f);
            }
            // A heat is marked ordered only after all four results are in.
            competition.getLeg(heat).markOrdered();
        }

        assertEquals(9, competition.getPoints(riders.get(0)));
        assertEquals(9, competition.getPoints(riders.get(1)));
        // The 9-point tie between riders 1 and 2 is broken by rider 2's three wins against rider
        // 1's one.
        assertEquals(List.of(riders.get(1), riders.get(0), riders.get(2), riders.get(3)), competition.getSortedRiders());
        // No heat was run through the competition, so it is not complete and ranks as it stands.
        assertEquals(competition.getSortedRiders(), competition.getRanking());

        // After rider 1 is removed, the ranking keeps the other three in the order they already
        // had.
        competition.removeRider(riders.get(0));
        assertEquals(List.of(riders.get(1), riders.get(2), riders.get(3)), competition.getRanking());
    }
}
