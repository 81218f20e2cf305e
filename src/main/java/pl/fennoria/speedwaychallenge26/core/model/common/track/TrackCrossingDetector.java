/*
 * Decides whether a straight line from a fixed centre point to a target point cuts through both of
 * two boundary polygons, and records where it hits each one. The centre is the middle of the first
 * polygon's bounding rectangle. It is fixed at construction, so later changes to that polygon's
 * vertices do not move it. crossesTrack fills two reused hit vectors, and the getters read them
 * afterwards. Read them only after a call that returned true, because a failed first test leaves
 * the second hit vector untouched.
 */
package pl.fennoria.speedwaychallenge26.core.model.common.track;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class TrackCrossingDetector {
    private final Polygon leftBoundary;
    private final Polygon rightBoundary;
    private final float centerX;
    private final float centerY;
    private final Vector2 firstHit = new Vector2();
    private final Vector2 secondHit = new Vector2();

    public TrackCrossingDetector(Polygon leftBoundary, Polygon rightBoundary) {
        this.leftBoundary = leftBoundary;
        this.rightBoundary = rightBoundary;
        Rectangle bounds = leftBoundary.getBoundingRectangle();
        // The centre comes from leftBoundary alone, e.g. bounds x 10 and width 40 give centerX 30.
        centerX = bounds.x + bounds.width / 2.0f;
        centerY = bounds.y + bounds.height / 2.0f;
    }

    // True when the segment from the center to the target crosses both boundaries.
    public boolean crossesTrack(float targetX, float targetY) {
        if (!intersectsPolygon(leftBoundary, targetX, targetY, firstHit)) {
            return false;
        }
        return intersectsPolygon(rightBoundary, targetX, targetY, secondHit);
    }

    private boolean intersectsPolygon(Polygon polygon, float targetX, float targetY, Vector2 hitPoint) {
        float[] vertices = polygon.getVertices();
        // Walks the edges between consecutive vertex pairs in array order, the last vertex joined
        // back to the first, and stops at the first crossing.
        for (int index = 0; index < vertices.length - 1; index += 2) {
            float startX = vertices[index];
            float startY = vertices[index + 1];
            float endX = vertices[(index + 2) % vertices.length];
            float endY = vertices[(index + 3) % vertices.length];
            if (Intersector.intersectSegments(centerX, centerY, targetX, targetY, startX, startY, endX, endY, hitPoint)) {
                return true;
            }
        }
        return false;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getFirstHitX() {
        return firstHit.x;
    }

    public float getFirstHitY() {
        return firstHit.y;
    }

    public float getSecondHitX() {
        return secondHit.x;
    }

    public float getSecondHitY() {
        return secondHit.y;
    }
}
