/*
 * Countries, each with a rectangular GPS box in integer units and one or more continents.
 * getXFraction and getYFraction give a coordinate's relative position inside that box, and
 * isInContinent tests membership. Russia is the only entry listing two continents. Entries whose
 * box is all zeros have zero width and height, so both fraction methods always return 0 for them.
 * Many European entries share identical box values, so their fractions are computed the same way.
 */
package pl.fennoria.speedwaychallenge26.core.enums;

public enum Country {
    Argentina(0, 0, 0, 0, Continent.SouthAmerica),
    Australia(0, 0, 0, 0, Continent.Australia),
    Austria(-9500, 34_921, 40_220, 71_171, Continent.Europe),
    Belgium(-9500, 34_921, 40_220, 71_171, Continent.Europe),
    Bulgaria(-9500, 34_921, 40_220, 71_171, Continent.Europe),
    Croatia(-9500, 34_921, 40_220, 71_171, Continent.Europe),
    CzechRepublic(-9700, 34_921, 40_220, 71_171, Continent.Europe),
    Denmark(-13_500, 34_921, 40_220, 71_671, Continent.Europe),
    Estonia(-9500, 34_921, 40_220, 71_171, Continent.Europe),
    Finland(-9500, 34_921, 40_220, 71_171, Continent.Europe),
    France(-9500, 34_921, 40_220, 71_171, Continent.Europe),
    Germany(-10000, 34_921, 40_220, 71_171, Continent.Europe),
    GreatBritain(-10469, 49_958, 1762, 59200, Continent.Europe),
    Hungary(-9500, 34_921, 40_220, 71_171, Continent.Europe),
    Italy(-9500, 34_921, 40_220, 71_171, Continent.Europe),
    Latvia(-3_000, 34_921, 40_220, 71_171, Continent.Europe),
    Netherlands(-9500, 34_921, 40_220, 71_171, Continent.Europe),
    NewZealand(0, 0, 0, 0, Continent.Australia),
    Norway(-9500, 34_921, 40_220, 71_171, Continent.Europe),
    Poland(14_117, 48_997, 24_093, 54_853, Continent.Europe),
    Romania(-9500, 34_921, 40_220, 71_171, Continent.Europe),
    Russia(-9500, 34_921, 40_220, 71_171, Continent.Europe, Continent.Asia),
    Slovakia(-9500, 34_921, 40_220, 71_171, Continent.Europe),
    Slovenia(-9500, 34_921, 40_220, 71_171, Continent.Europe),
    Sweden(11_184, 55_359, 24_117, 69_046, Continent.Europe),
    Ukraine(-9500, 34_921, 40_220, 71_171, Continent.Europe),
    USA(0, 0, 0, 0, Continent.NorthAmerica);

    /**
     * Arguments come as x1, y1, x2, y2, meaning first corner and then second corner, as in
     * Poland(14_117, 48_997, 24_093, 54_853). The fraction methods expect x2 > x1 and y2 > y1.
     */
    Country(final int gpsX1, final int gpsY1, final int gpsX2, final int gpsY2, final Continent ... continents) {
        _gpsX1 = gpsX1;
        _gpsX2 = gpsX2;
        _gpsY1 = gpsY1;
        _gpsY2 = gpsY2;
        _continents = continents;
    }

    /**
     * The result is not clamped: a coordinate outside the box gives a value below 0 or above 1.
     * For Poland the width is 9_976, so gpsX 19_105 gives 4_988 / 9_976 = 0.5.
     */
    public float getXFraction( final int gpsX ) {
        // position of gpsX relative to the country's x range
        final float width = (float) (_gpsX2 - _gpsX1);
        // A zero or negative width returns 0 instead of dividing by zero.
        if ( width > 0f ) {
            return (float)(gpsX - _gpsX1)/width;
        } else {
            return 0f;
        }
    }

    /**
     * For Sweden the height is 69_046 − 55_359 = 13_687, so gpsY 55_359 gives 0 and 69_046 gives
     * 1.
     */
    public float getYFraction( final int gpsY ) {
        // position of gpsY relative to the country's y range
        final float height = (float) (_gpsY2 - _gpsY1);
        if ( height > 0f ) {
            return (float) (gpsY - _gpsY1)/height;
        } else {
            return 0f;
        }
    }

    /**
     * A linear scan over the constructor's varargs array; a null continent matches nothing and
     * returns false.
     */
    public boolean isInContinent(final Continent continent) {
        for ( final Continent supportedContinent : _continents ) {
            if ( supportedContinent == continent ) {
                return true;
            }
        }
        return false;
    }

    private final int _gpsX1;
    private final int _gpsX2;
    private final int _gpsY1;
    private final int _gpsY2;
    private final Continent[] _continents;
}
