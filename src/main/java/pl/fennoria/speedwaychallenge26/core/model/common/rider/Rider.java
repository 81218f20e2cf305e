/*
 * Holds a rider's identity, rank, penalties, riding style, one optional injury window and a list
 * of Team entries without duplicates, while subclasses supply the grip values and the tyre. The
 * Team list drives section checks: isOnSection asks each entry whether it accepts a track. The
 * grip getters feed getGripFor and the static comparators. The proximity checks compare a position
 * against the rider's number field. The comparators are assigned in a static block, so they exist
 * before any sorting.
 */
package pl.fennoria.speedwaychallenge26.core.model.common.rider;

import java.util.ArrayList;
import java.util.Comparator;

import pl.fennoria.speedwaychallenge26.core.enums.Country;
import pl.fennoria.speedwaychallenge26.core.enums.RidingStyleType;
import pl.fennoria.speedwaychallenge26.core.enums.TrackGrip;
import pl.fennoria.speedwaychallenge26.core.model.common.Identifiable;
import pl.fennoria.speedwaychallenge26.core.model.common.Injury;
import pl.fennoria.speedwaychallenge26.core.model.common.Team;
import pl.fennoria.speedwaychallenge26.core.model.common.TyreGrip;
import pl.fennoria.speedwaychallenge26.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge26.core.others.CalendarDate;
import pl.fennoria.speedwaychallenge26.core.others.ProbabilityGate;

abstract public class Rider implements Identifiable {
    /**
     * These fields are public and not final, so reassigning one changes sorting everywhere; the
     * _DESC comparators look up their ascending partner on every call.
     */
    public static Comparator<Rider> BY_AVERAGE_GRIP;
    public static Comparator<Rider> BY_AVERAGE_GRIP_DESC;
    public static Comparator<Rider> BY_GRIP;
    public static Comparator<Rider> BY_GRIP_DESC;
    public static Comparator<Rider> BY_HARD_GRIP;
    public static Comparator<Rider> BY_HARD_GRIP_DESC;
    public static Comparator<Rider> BY_NAME;
    public static Comparator<Rider> BY_NUMBER;

    private final String lastName;
    private final Country country;
    private final int number;
    private int penalties;
    private int rank;
    private final String firstName;
    private Injury timeWindow;
    private final ArrayList<Team> items = new ArrayList<Team>();
    private RidingStyleType ridingStyle;
    protected String imagePath;

    public Rider(int rank,
                 String firstName,
                 String lastName,
                 Country country,
                 int number,
                 RidingStyleType ridingStyle,
                 String imagePath)
    {
        this.rank = rank;
        this.firstName  = firstName;
        this.lastName   = lastName;
        this.country    = country;
        this.number     = number;
        this.ridingStyle = ridingStyle;
        this.imagePath = imagePath;
    }

    /**
     * Returns rank, not the number field; the number field is exposed through getNumber2 and is
     * used by BY_NUMBER and the distance checks.
     */
    @Override
    public int getNumber()
    {
        return rank;
    }

    public String getImagePath() { return imagePath; }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public Country getCountry()
    {
        return country;
    }

    public String getFirstName()
    {
        return firstName;
    }

    public String getLastName()
    {
        return lastName;
    }

    public int getNumber2()
    {
        return number;
    }

    public int getPenalties()
    {
        return penalties;
    }


    public void setPenalties(int penalties)
    {
        this.penalties = penalties;
    }

    public boolean hasPenalties() {
        return penalties > 0;
    }

    public void setRidingStyle(RidingStyleType ridingStyle) {
        this.ridingStyle = ridingStyle;
    }

    public RidingStyleType getRidingStyle() {
        return ridingStyle;
    }

    /**
     * The result is positive when riderNumber is above this rider's number; for example, number 5
     * and riderNumber 8 give 3.
     */
    public int getPositionOffset(int riderNumber) {
        return riderNumber - this.number;
    }

    abstract public void applyDelta(float baseValue, float tyreGrip, float hardTyreGrip);

    public void setTimeWindow(Injury injury) {
        this.timeWindow = injury;
    }

    public boolean hasTimeWindowAt(CalendarDate date) {
        return timeWindowAt(date) != null;
    }

    /**
     * Both bounds are inclusive and are compared in milliseconds; only the single window from
     * setTimeWindow is checked, and a later call replaces it.
     */
    public Injury timeWindowAt(CalendarDate date) {
        if( timeWindow != null ) {
            long dateVal = date.toMillis();
            if( dateVal >= timeWindow.getStartTime().toMillis() && dateVal <= timeWindow.getEndTime().toMillis() ) {
                return timeWindow;
            }
        }
        return null;
    }

    public void clearTimeWindow() {
        this.timeWindow = null;
    }

    public boolean hasItems() {
        return !items.isEmpty();
    }

    public boolean containsItem(Team section) {
        return items.contains(section);
    }

    /**
     * An entry equal to one already held is rejected with false; otherwise the result of the list
     * add is returned.
     */
    public boolean addItem(Team section) {
        if ( !items.contains(section) ) {
            return items.add(section);
        }
        return false;
    }

    public int itemCount() {
        return items.size();
    }

    /**
     * Only an index at or past the end yields null; a valid index returns the stored entry.
     */
    public Team itemAt(int index) {
        if ( items.size() > index ) {
            return items.get(index);
        }
        return null;
    }

    /**
     * Returns the live list, so callers who edit it bypass the duplicate check in addItem.
     */
    public ArrayList<Team> getItems() {
        return items;
    }

    public void removeItem(Team item) {
        items.remove(item);
    }

    /**
     * Returns the first and last name joined by a space; getAbbreviatedName also falls back to
     * this.
     */
    @Override
    public String getNationality()
    {
        return firstName + " " + lastName;
    }

    public String getShortName() {
        return getAbbreviatedName(1);
    }

    /**
     * With a three-letter first name, length 1 gives its first letter, a dot, a space and the last
     * name, and length 5 drops to the same first-letter form. An empty first name gives the full
     * name from getNationality, which then starts with a space.
     */
    public String getAbbreviatedName(int firstNameLength) {
        if( firstName.length() >= firstNameLength ) {
            return firstName.substring(0, firstNameLength) + ". " + lastName;
        } else if( !firstName.isEmpty() ) {
            return firstName.charAt(0) + ". " + lastName;
        } else {
            return getNationality();
        }
    }

    public boolean isInFrontGroup(int position) {
        return this.isWithinDistance(position, 19);
    }

    public boolean isInRearGroup(int position){
        return this.isWithinDistance(position, 24);
    }

    /**
     * Only an upper bound is checked: with number 10 and distance 19, positions up to 29 pass, and
     * so does any position below 10.
     */
    private boolean isWithinDistance(int position, int distance)
    {
        return (position - this.number) <= distance;
    }

    public boolean isInNearGroup(int trackCenter)
    {
        return isWithinDistance(trackCenter, 21);
    }

    public boolean isInExtendedGroup(int trackCenter)
    {
        return isWithinDistance(trackCenter, 24);
    }

    public abstract TyreGrip getTyre();

    public abstract float getAverageGrip();

    public abstract float getBaseValue();

    public abstract float getGripValue();

    public abstract float getHardGripValue();

    /**
     * Hard and Grip map to their own values; any other condition falls back to the average grip.
     */
    public float getGripFor(TrackGrip grip) {
        if (grip == TrackGrip.Hard) {
            return getHardGripValue();
        } else if (grip == TrackGrip.Grip) {
            return getGripValue();
        }

        return getAverageGrip();
    }

     /**
      * This is the default slip chance passed to ProbabilityGate.rollWithWarmUp5; subclasses can
      * override it with their own value.
      */
     public boolean rollSlip() {
         return ProbabilityGate.rollWithWarmUp5(0.05f);
     }

    /**
     * Stops at the first Team entry that accepts the track; with no entries the result is always
     * false.
     */
    public boolean isOnSection(TrackInfo track) {
        for (Team inventoryItem : this.items) {
            if (inventoryItem.acceptsTrack(track)) {
                return true;
            }
        }
        return false;
    }

    /**
     * No rider holds its own traits yet, so every rider rides with RiderProfile.NONE.
     */
    public RiderProfile getProfile() {
        return RiderProfile.NONE;
    }

    public boolean isOut() { return false; }

    public boolean isWildcard() { return false; }

    // Returns true if rider initial and last name are same
    public boolean sharesInitial(Rider rider) {
        // When either first name is empty, the match holds only if both are empty, since both
        // lengths must then be zero; otherwise the first characters are compared.
        if (this.lastName.equals(rider.getLastName())) {
            if (this.firstName.isEmpty() || rider.getFirstName().isEmpty()) {
                return this.firstName.length() == rider.getFirstName().length();
            } else {
                return this.firstName.charAt(0) == rider.getFirstName().charAt(0);
            }
        }
        return false;
    }

    static { // Static initialization
        // Each comparator calls the abstract grip getters, so the subclass's values decide the
        // order; each _DESC variant swaps its arguments.
        BY_AVERAGE_GRIP      = (o1, o2) -> Float.compare(o1.getAverageGrip(), o2.getAverageGrip());
        BY_AVERAGE_GRIP_DESC = (o1, o2) -> BY_AVERAGE_GRIP.compare(o2, o1);
        BY_GRIP              = (o1, o2) -> Float.compare(o1.getGripValue(), o2.getGripValue());
        BY_GRIP_DESC         = (o1, o2) -> BY_GRIP.compare(o2, o1);
        BY_HARD_GRIP         = (o1, o2) -> Float.compare(o1.getHardGripValue(), o2.getHardGripValue());
        BY_HARD_GRIP_DESC    = (o1, o2) -> BY_HARD_GRIP.compare(o2, o1);
        // Orders by last name, then by first name, both with String.compareTo, so letter case
        // affects the order.
        BY_NAME              = (o1, o2) -> {
                                    int result = o1.getLastName().compareTo(o2.getLastName());
                                    if (result == 0) {
                                        return o1.getFirstName().compareTo(o2.getFirstName());
                                    }
                                    return result;
                                };
        // Orders by the number field, not by the rank that getNumber returns.
        BY_NUMBER            = (o1, o2) -> o1.getNumber2() - o2.getNumber2();
    }

    /**
     * The Identifiable name is the short name, so it shows the one-letter abbreviation.
     */
    @Override
    public String getName() {
        return getShortName();
    }
}
