/*
 * Immutable straight segment between two points, with its Euclidean length, a point-to-line
 * distance and a flat coordinate list.
 */
package pl.fennoria.speedwaychallenge26.core.model.common.track;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

public class TrackSegment {
    private final Vector2 start;
    private final Vector2 end;
    private final float length;

    public TrackSegment(Vector2 start, Vector2 end) {
        this.start = start;
        this.end = end;
        double xDiff = Math.abs(this.start.x - this.end.x);
        double yDiff = Math.abs(this.start.y - this.end.y);
        length = (float) Math.sqrt(xDiff * xDiff + yDiff * yDiff);
    }

    public float getLength() {
        return length;
    }

    /**
     * Returns the perpendicular distance from the point to the infinite line through start and
     * end, without clamping to the segment: start (0,0), end (10,0) and point (20,3) give 3. When
     * start equals end the direction stays zero, and the result is the distance to start.
     */
    public double distanceTo(float otherX, float otherY) {
        double x0 = end.x - start.x;
        double y0 = end.y - start.y;
        double l = Math.hypot(x0, y0);
        if (l > 0) {
            x0 /= l;
            y0 /= l;
        }
        double x1 = otherX - start.x;
        double y1 = otherY - start.y;
        double a = x0 * x1 + y0 * y1;
        double x = x1 - (a * x0);
        double y = y1 - (a * y0);
        return Math.hypot(x, y);
    }

    public List<Float> toCoordinateList() {
        List<Float> coords = new ArrayList<>();
        coords.add(start.x);
        coords.add(start.y);
        coords.add(end.x);
        coords.add(end.y);
        return coords;
    }
}
