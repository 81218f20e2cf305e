/*
 * Three track grip bands covering 0 to 1, each with a libGDX display colour. fromGrip maps a grip
 * value to its band, fromIndex decodes an ordinal, and nextRandomGrip draws a value inside a band.
 */
package pl.fennoria.speedwaychallenge26.core.enums;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.RandomXS128;

public enum TrackGrip {
    Hard(Color.RED, 0f, 0.35f),
    Normal(Color.GREEN, 0.35f, 0.65f),
    Grip(Color.YELLOW, 0.65f, 1.f);

    private static final TrackGrip[] VALUES = values();

    private final Color _color;
    private final float _minGrip;
    private final float _maxGrip;

    TrackGrip( final Color color, final float minGrip, final float maxGrip ) {
        _color = color;
        _minGrip = minGrip;
        _maxGrip = maxGrip;
    }

    public Color getColor() {
        return _color;
    }

    private float getMinGrip() { return _minGrip; }

    private float getMaxGrip() {
        return _maxGrip;
    }

    static public TrackGrip fromGrip( final float grip ) {
        for ( final TrackGrip value : VALUES ) {
            // Bands are half-open, so 0.35 falls in Normal, not Hard. A value below 0, or at or
            // above 1, matches no band and falls back to Grip.
            if ( grip >= value.getMinGrip() && grip < value.getMaxGrip() ) {
                return value;
            }
        }
        return Grip;
    }

    static public TrackGrip fromIndex( final int index ) {
        // An out-of-range index returns null instead of throwing, unlike the other enums'
        // fromIndex methods.
        if (index >= 0 && index < VALUES.length) {
            return VALUES[index];
        }
        return null;
    }

    public float nextRandomGrip() {
        // A new RandomXS128 is made on each call. The result lies in [min, max), so Normal gives
        // 0.35 plus up to 0.30.
        return new RandomXS128().nextFloat() * (getMaxGrip() - getMinGrip()) + getMinGrip();
    }
}
