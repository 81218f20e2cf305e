/*
 * Converts between a 2D direction vector and an orientation in radians for the gdx-ai locations.
 * Orientation 0 points along +y and grows counter-clockwise: angle = atan2(-x, y), kept in
 * [0, 2π), and the vector of an angle is (-sin a, cos a).
 */
package pl.fennoria.speedwaychallenge26.core.model.common.rider;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public final class VectorAngles {

    private VectorAngles() {
    }

    public static float angleOf(Vector2 vector) {
        float angle = (float) Math.atan2(-vector.x, vector.y);
        return angle < 0 ? angle + MathUtils.PI2 : angle;
    }

    /**
     * Writes the unit vector of the angle into out and returns it.
     */
    public static Vector2 vectorFromAngle(Vector2 out, float angle) {
        out.x = (float) -Math.sin(angle);
        out.y = (float) Math.cos(angle);
        return out;
    }
}
