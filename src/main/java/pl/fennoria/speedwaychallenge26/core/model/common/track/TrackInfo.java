/*
 * Holds one track's fixed attributes and places it geographically. Coordinates are stored as
 * thousandths, e.g. latitudeMilli 52230 means 52.23. getLatitude and getLongitude pass the raw
 * values to the Country to get a fraction, while distanceTo converts them to degrees for a
 * great-circle distance. The Consumable base is built from the points PointsTable gives for the
 * track id, and the label shown for the track is its city.
 */
package pl.fennoria.speedwaychallenge26.core.model.common.track;

import pl.fennoria.speedwaychallenge26.core.enums.Country;
import pl.fennoria.speedwaychallenge26.core.enums.TrackPrestige;
import pl.fennoria.speedwaychallenge26.core.model.common.Consumable;

public class TrackInfo extends Consumable {
    /**
     * Equatorial radius in kilometres, used by the haversine formula in distanceTo.
     */
    private static final double EARTH_RADIUS_KM = 6378.137;
    private static final int RACE_LAPS = 4;
    /**
     * About 85 km/h, a typical average race speed in metres per second.
     */
    private static final float AVERAGE_RACE_SPEED = 23.5f;
    private final int trackId;
    private final String displayName;
    private final String city;
    private final Country country;
    private final String localName;
    private final int lapLength;
    private final String description;
    private final TrackPrestige prestige;
    private final int seatCount;
    private final int pitCount;
    private final int turnCount;
    private final int longitudeMilli;
    private final int latitudeMilli;
    private final boolean night;
    private final float gripFactor;

    public TrackInfo(int trackId, String displayName, String city, Country country, String localName, int lapLength,
                     String description, TrackPrestige prestige, int seatCount, int pitCount, int turnCount,
                     int longitudeMilli, int latitudeMilli, boolean night, float gripFactor) {
        super(PointsTable.pointsFor(trackId));
        this.trackId = trackId;
        this.displayName = displayName;
        this.city = city;
        this.country = country;
        this.localName = localName;
        this.lapLength = lapLength;
        this.description = description;
        this.prestige = prestige;
        this.seatCount = seatCount;
        this.pitCount = pitCount;
        this.turnCount = turnCount;
        this.longitudeMilli = longitudeMilli;
        this.latitudeMilli = latitudeMilli;
        this.night = night;
        this.gripFactor = gripFactor;
    }

    public boolean isNight() {
        return night;
    }

    /**
     * The stored coordinate divided by 1000, which distanceTo takes as degrees.
     */
    private float getLatitudeDegrees() {
        return latitudeMilli / 1000.0f;
    }

    private float getLongitudeDegrees() {
        return longitudeMilli / 1000.0f;
    }

    public float getLongitude() {
        return country.getXFraction(longitudeMilli);
    }

    public float getLatitude() {
        return country.getYFraction(latitudeMilli);
    }

    public Country getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public int getPitCount() {
        return pitCount;
    }

    public int getTurnCount() {
        return turnCount;
    }

    public int getSeatCount() {
        return seatCount;
    }

    public int getLapLength() {
        return lapLength;
    }

    /**
     * The base race time in seconds: four laps at the average race speed, e.g. 67.2 for a 395 m
     * lap.
     */
    public float getBaseDistance() {
        return lapLength * RACE_LAPS / AVERAGE_RACE_SPEED;
    }

    public int getTrackId() {
        return trackId;
    }

    /**
     * Returns the free-text description, because getDescription is overridden to return the fixed
     * word "Track".
     */
    public String getTrackDescription() {
        return description;
    }

    public TrackPrestige getPrestige() {
        return prestige;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getLocalName() {
        return localName;
    }

    /**
     * Haversine great-circle distance in kilometres. The degree differences are converted to
     * radians, a combines them with the cosines of both latitudes, and c is the central angle. Two
     * tracks one degree of latitude apart on the same meridian give c ≈ 0.017453, about 111.3 km;
     * identical coordinates give 0.
     */
    public double distanceTo(TrackInfo other) {
        double deltaLat = ((other.getLatitudeDegrees() * Math.PI) / 180) - ((getLatitudeDegrees() * Math.PI) / 180);
        double deltaLng = ((other.getLongitudeDegrees() * Math.PI) / 180) - ((getLongitudeDegrees() * Math.PI) / 180);
        double a = Math.sin(deltaLat / 2) * Math.sin(deltaLat / 2) +
                Math.cos((getLatitudeDegrees() * Math.PI) / 180) * Math.cos((other.getLatitudeDegrees() * Math.PI) / 180) *
                        Math.sin(deltaLng / 2) * Math.sin(deltaLng / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return EARTH_RADIUS_KM * c;
    }

    public float getGripFactor() {
        return gripFactor;
    }

    @Override
    public String getLabel() {
        return city;
    }

    @Override
    public String getDescription() {
        return "Track";
    }

}
