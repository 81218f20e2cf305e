/*
 * Represents a race participant as either a single rider or a whole team; the constructor used
 * decides which of the two is set.
 */
package pl.fennoria.speedwaychallenge26.core.model.common;

import pl.fennoria.speedwaychallenge26.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.RiderRaceEntry;

public class Competitor
{
    private final Rider player;
    private final Team team;

    public Competitor(Rider player)
    {
        this.player = player;
        this.team = null;
    }

    public Competitor(Team team)
    {
        this.player = null;
        this.team = team;
    }

    public Rider getPlayer()
    {
        return player;
    }

    public Team getTeam()
    {
        return team;
    }

    /**
     * Compares by reference: a rider competitor matches the entry's rider, and a team competitor
     * matches the entry's active item.
     */
    public boolean matchesRider(RiderRaceEntry rider)
    {
        if (this.player != null)
        {
            return rider.getRider() == player;
        }
        else if (team != null)
        {
            return rider.getActiveItem() == team;
        }

        return false;
    }

    /**
     * A competitor built from a rider never matches a team.
     */
    public boolean matchesTeam(Team team)
    {
        if (this.team != null)
        {
            return this.team == team;
        }

        return false;
    }
}
