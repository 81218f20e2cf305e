/*
 * Models a team with identity fields, a rider roster and helpers for choosing riders, and makes it
 * a Consumable whose capacity is the price looked up for the team number. Riders enter through
 * addRider, which keeps the roster free of duplicates, and leave through removeRider. The queries
 * filter the roster and pick riders by average grip. Equality looks only at the descriptive
 * fields, never at the roster or the assignment.
 */
package pl.fennoria.speedwaychallenge26.core.model.common;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;

import pl.fennoria.speedwaychallenge26.core.enums.Country;
import pl.fennoria.speedwaychallenge26.core.enums.TeamType;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge26.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge26.core.others.CalendarDate;

public abstract class Team extends Consumable implements Identifiable {
    private int number;
    private String name;
    private String shortName;
    private String nationality;
    private Country country; // team country
    private String city;
    private String region;
    /**
     * Protected so subclasses can read it directly; code outside the class gets copies through
     * getRiders.
     */
    protected ArrayList<Rider> riders = new ArrayList<>();
    private RiderIdentity assignment;

    public Team(int number, String name, String shortname, String nationality, Country country, String city, String region) {
        // The capacity is fixed here from the number given at construction; a later setNumber does
        // not change it.
        super(ItemPriceTable.getPrice(number));

        this.number=number;
        this.name=name;
        this.shortName=shortname;
        this.nationality=nationality;
        this.country=country;
        this.city=city;
        this.region=region;
    }

    public abstract Team copy();

    /**
     * Returns the rider with the lowest average grip, or null for an empty list; on a tie the
     * earliest rider wins because the comparison is strict.
     */
    private static Rider findWorstRider(ArrayList<Rider> riders)
    {
        Rider worst = null;

        if (!riders.isEmpty())
        {
            worst = riders.get(0);
            for (int i=1; i<riders.size(); ++i)
            {
                Rider rider = riders.get(i);

                if (rider.getAverageGrip() < worst.getAverageGrip())
                {
                    worst = rider;
                }
            }
        }

        return worst;
    }

    /**
     * Starts from index 0, so the list must hold at least one rider; on a tie the earliest rider
     * is kept.
     */
    private static Rider findBestRider(ArrayList<Rider> riders)
    {
        Rider best = riders.get(0);
        for (int i=1; i<riders.size(); ++i)
        {
            Rider rider = riders.get(i);

            if (rider.getAverageGrip() > best.getAverageGrip())
            {
                best = rider;
            }
        }

        return best;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country abbreviation) {
        this.country = abbreviation;
    }

    @Override
    public int getNumber() { return number; }

    public void setNumber(int number) { this.number = number; }

    /**
     * Returns a copy, so callers cannot change the roster through it.
     */
    public ArrayList<Rider> getRiders() {
        return new ArrayList<>(riders);
    }

    /**
     * A null rider gives false without searching; otherwise membership is decided by the rider's
     * equals.
     */
    public boolean hasRider(Rider rider)
    {
        if (rider != null)
        {
            return this.riders.contains(rider);
        }

        return false;
    }

    public boolean hasAnyRider(ArrayList<Rider> riders)
    {
        for (Rider rider : riders)
        {
            if (hasRider(rider))
            {
                return true;
            }
        }

        return false;
    }

    public int getRiderCount()
    {
        return this.riders.size();
    }

    /**
     * countWith and countWithout split the roster with the same isInNearGroup test, so for the
     * same number their results add up to getRiderCount.
     */
    public int countWith(int number)
    {
        int present = 0;

        for (Rider rider : this.riders)
        {
            if (rider.isInNearGroup(number))
            {
                present++;
            }
        }

        return present;
    }

    public int countWithout(int number)
    {
        int missing = 0;

        for (Rider rider : this.riders)
        {
            if (!rider.isInNearGroup(number))
            {
                missing++;
            }
        }

        return missing;
    }

    @Override
    public String getName() { return name; }

    /**
     * Upper-cases the name and keeps its first three characters, so "Lions" gives "LIO", and a
     * two-letter name is returned whole.
     */
    public String getAbbreviation() {
        String abbreviation = name.toUpperCase();

        return abbreviation.length() >= 3 ? abbreviation.substring(0, 3) : abbreviation;
    }

    // Name with diacritical marks stripped
    public String getAsciiName() {
        // NFD splits an accented letter into a base letter plus combining marks, which the regex
        // then removes, turning "é" into "e".
        String str = Normalizer.normalize(this.name, Normalizer.Form.NFD);
        return str.replaceAll("\\p{M}", "");
    }

    public void setName(String name) { this.name = name; }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    @Override
    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) { this.nationality = nationality; }

    public String getCity() { return city; }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * Returns false without adding when the rider is already present, as judged by equals.
     */
    public boolean addRider(Rider r)
    {
        if (!this.riders.contains(r))
        {
            return this.riders.add(r);
        }

        return false;
    }

    public void removeRider(Rider r)
    {
        this.riders.remove(r);
    }

    public RiderIdentity getAssignment()
    {
        return assignment;
    }

    public void setAssignment(RiderIdentity assignment)
    {
        this.assignment = assignment;
    }

    /**
     * Applies the country, near-only and near-exclude filters in turn, then returns the weakest
     * remaining rider by average grip, or null if none passes; setting both near flags excludes
     * every rider.
     */
    public Rider findRider(boolean inCurrentCountry, boolean nearOnly, boolean nearExclude, int nearStart)
    {
        ArrayList<Rider> results = new ArrayList<>();

        for (Rider rider : riders)
        {
            if (inCurrentCountry && rider.getCountry() != this.country)
            {
                continue;
            }

            if (nearOnly && !rider.isInNearGroup(nearStart))
            {
                continue;
            }

            if (nearExclude && rider.isInNearGroup(nearStart))
            {
                continue;
            }

            results.add(rider);
        }

        return findWorstRider(results);
    }

    /**
     * Needs a non-empty roster, because the helper reads index 0.
     */
    public Rider findBestRider()
    {
        return findBestRider(new ArrayList<>(riders));
    }

    public abstract boolean isEligible(TeamType forType);

    public boolean acceptsTrack(TrackInfo track)
    {
        return false;
    }

    @Override
    public String getLabel() {
        return this.shortName;
    }

    // Checks only the three best riders
    public ArrayList<Rider> getTopRidersAt(CalendarDate calendarDate){
        ArrayList<Rider> topRiders=new ArrayList<>();
        ArrayList<Rider> riders=new ArrayList<>(this.riders);
        Collections.sort(riders, Rider.BY_AVERAGE_GRIP_DESC);
        // The i != size test stops the loop early when the team has fewer than three riders.
        for (int i=0;i<3&&i!=riders.size();i++){
            Rider rider=riders.get(i);
            if(riders.get(i).hasTimeWindowAt(calendarDate))topRiders.add(rider);
        }
        return topRiders;
    }

    @Override
    public boolean equals(Object other)
    {
        if (!(other instanceof Team))
        {
            return false;
        }

        Team team = (Team) other;

        if (team.getNumber() != this.getNumber())
        {
            return false;
        }

        if (!team.getName().equals(this.getName()))
        {
            return false;
        }

        if (!team.getShortName().equals(this.getShortName()))
        {
            return false;
        }

        if (!team.getNationality().equals(this.getNationality()))
        {
            return false;
        }

        if (team.getCountry() != this.getCountry())
        {
            return false;
        }

        if (!team.getCity().equals(this.getCity()))
        {
            return false;
        }

        if (!team.getRegion().equals(this.getRegion()))
        {
            return false;
        }

        return true;
    }
}
