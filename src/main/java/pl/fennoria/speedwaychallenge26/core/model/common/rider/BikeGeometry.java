/*
 * The shape of one bike in world coordinates: front, rear and centre points, the left and right
 * halves as polygons, the whole outline and its bounding rectangle. Local forward is +y, so the
 * front wheel sits HALF_LENGTH ahead of the centre. update moves and turns every part with the
 * bike; the objects themselves stay the same for the whole race, so holders keep live references.
 * Vertex 4 of each half is its outer front corner, the probe TrackProximity reads.
 */
package pl.fennoria.speedwaychallenge26.core.model.common.rider;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class BikeGeometry {
    public static final float HALF_LENGTH = 0.984f;
    public static final float HALF_WIDTH = 0.4f;

    private final Vector2 front = new Vector2(), rear = new Vector2(), center = new Vector2();
    private final Polygon leftPolygon = new Polygon(new float[]{
            -HALF_WIDTH, -HALF_LENGTH, 0, -HALF_LENGTH, 0, HALF_LENGTH, -HALF_WIDTH, HALF_LENGTH});
    private final Polygon rightPolygon = new Polygon(new float[]{
            0, HALF_LENGTH, 0, -HALF_LENGTH, HALF_WIDTH, -HALF_LENGTH, HALF_WIDTH, HALF_LENGTH});
    private final Polygon outline = new Polygon(new float[]{
            -HALF_WIDTH, -HALF_LENGTH, HALF_WIDTH, -HALF_LENGTH, HALF_WIDTH, HALF_LENGTH, -HALF_WIDTH, HALF_LENGTH});
    private final Rectangle bounds = new Rectangle();

    /**
     * Places every part at the position, turned by the orientation in radians (0 = +y).
     */
    public void update(Vector2 position, Vector2 direction, float orientation) {
        center.set(position);
        front.set(direction).scl(HALF_LENGTH).add(position);
        rear.set(direction).scl(-HALF_LENGTH).add(position);
        float degrees = orientation * MathUtils.radDeg;
        place(leftPolygon, position, degrees);
        place(rightPolygon, position, degrees);
        place(outline, position, degrees);
        bounds.set(outline.getBoundingRectangle());
    }

    private static void place(Polygon polygon, Vector2 position, float degrees) {
        polygon.setPosition(position.x, position.y);
        polygon.setRotation(degrees);
    }

    public Vector2 getFront() {
        return front;
    }

    public Vector2 getRear() {
        return rear;
    }

    public Vector2 getCenter() {
        return center;
    }

    public Polygon getLeftPolygon() {
        return leftPolygon;
    }

    public Polygon getRightPolygon() {
        return rightPolygon;
    }

    public Polygon getOutline() {
        return outline;
    }

    /**
     * The bounding rectangle of the whole bike.
     */
    public Rectangle getBoundingPolygon() {
        return bounds;
    }
}
