/*
 * Implements the gdx-ai Location for a rider in 2D with one reused Vector2 and a float
 * orientation, starting at the origin with orientation 0. Angle conversions go to VectorAngles,
 * and the interface methods that take a generic Vector cast it to Vector2.
 */
package pl.fennoria.speedwaychallenge26.core.model.common.rider;

import com.badlogic.gdx.ai.utils.Location;
import com.badlogic.gdx.math.Vector;
import com.badlogic.gdx.math.Vector2;

/**
 * A simple {@link Location} backed by a {@link Vector2} position and an orientation.
 */
public class RiderLocation implements Location {
    /**
     * The position.
     */
    private final Vector2 position = new Vector2();
    /**
     * The orientation.
     */
    private float orientation = 0.0f;

    /**
     * Returns the live vector, so callers who change it move the location; getPosition hands out
     * the same instance.
     */
    public Vector2 getPositionVector()
    {
        return this.position;
    }

    @Override
    public float getOrientation()
    {
        return this.orientation;
    }

    @Override
    public void setOrientation(final float orientation)
    {
        this.orientation = orientation;
    }

    public float angleOf(final Vector2 outVector)
    {
        return VectorAngles.angleOf(outVector);
    }

    public Vector2 vectorFromAngle(final Vector2 outVector, final float angle)
    {
        return VectorAngles.vectorFromAngle(outVector, angle);
    }

    /**
     * Each call returns a new location at the origin with orientation 0.
     */
    @Override
    public Location<Vector2> newLocation()
    {
        return new RiderLocation();
    }

    /**
     * Passing a vector that is not a Vector2 throws ClassCastException at this cast.
     */
    @Override
    public float vectorToAngle(final Vector outVector)
    {
        return this.angleOf((Vector2)outVector);
    }

    @Override
    public Vector angleToVector(final Vector outVector, final float angle)
    {
        return this.vectorFromAngle((Vector2)outVector, angle);
    }

    @Override
    public Vector getPosition()
    {
        return this.getPositionVector();
    }
}
