/*
 * Immutable holder of a rider's first and last name, number and country.
 */
package pl.fennoria.speedwaychallenge26.core.model.common;

import pl.fennoria.speedwaychallenge26.core.enums.Country;

public class RiderIdentity
{
    private final String firstName;
    private final String lastName;
    private final int number;
    private final Country country;

    public RiderIdentity(String firstName, String lastName, int number, Country country)
    {
        this.firstName = firstName;
        this.lastName = lastName;
        this.number = number;
        this.country = country;
    }

    public String getFirstName()
    {
        return firstName;
    }

    public String getLastName()
    {
        return lastName;
    }

    /**
     * Joins the two names with a single space, so first name "Tom" and last name "Lee" give "Tom
     * Lee"; a null part shows up as the text null.
     */
    public String getFullName()
    {
        return firstName + " " + lastName;
    }

    public int getNumber()
    {
        return number;
    }

    public Country getCountry()
    {
        return country;
    }
}
