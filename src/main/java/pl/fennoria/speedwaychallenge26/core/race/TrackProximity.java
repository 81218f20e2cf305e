/*
 * Measures how far one bike polygon's probe vertex lies from the track's infield boundary. update
 * takes the fourth vertex of the transformed polygon. While that point is on the track, it finds
 * the closest infield vertex, picks the nearer of that vertex's two adjacent edges, and stores the
 * vector from the probe to the nearest point on that edge. Off the track, nearest is zeroed.
 * getNearest returns the live field, which each update rewrites.
 */
package pl.fennoria.speedwaychallenge26.core.race;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;

import pl.fennoria.speedwaychallenge26.core.model.common.track.TrackGeometry;

public class TrackProximity {
    private final TrackGeometry track;
    private final Polygon polygon;
    private final Vector2 nearest = new Vector2();
    private final Vector2 from = new Vector2(), to = new Vector2(), closest = new Vector2();
    private boolean onTrack;

    public TrackProximity(TrackGeometry track, Polygon polygon) {
        this.track = track;
        this.polygon = polygon;
    }

    public boolean isOnTrack() {
        return onTrack;
    }

    public Vector2 getNearest() {
        return nearest;
    }

    public void update() {
        float[] vertices = polygon.getTransformedVertices();
        // Indices 6 and 7 are the x and y of the fourth vertex, so the polygon needs at least four
        // vertices.
        if (track.isOnTrackPoint(vertices[6], vertices[7])) {
            onTrack = true;
            findNearestEdge(vertices[6], vertices[7]);
        } else {
            onTrack = false;
            nearest.set(0, 0);
        }
    }

    private void findNearestEdge(float x, float y) {
        float[] vertices = track.getInfieldBoundary().getVertices();
        // Vertices are stored as x,y pairs, and the boundary is treated as a closed loop.
        int vCount = vertices.length / 2;
        int closestIdx = 0;
        float closestDist = Vector2.dst2(vertices[0], vertices[1], x, y);
        for (int v = 1; v < vCount; v++) {
            float dist = Vector2.dst2(vertices[v * 2], vertices[v * 2 + 1], x, y);
            if (dist < closestDist) {
                closestIdx = v;
                closestDist = dist;
            }
        }
        // Indices wrap around: for closestIdx 0 the previous vertex is the last one, and for the
        // last vertex the next one is vertex 0.
        int prevIdx = closestIdx > 0 ? closestIdx - 1 : vCount - 1;
        float prevX = vertices[prevIdx * 2];
        float prevY = vertices[prevIdx * 2 + 1];
        float nearX = vertices[closestIdx * 2];
        float nearY = vertices[closestIdx * 2 + 1];
        int nextIdx = closestIdx < vCount - 1 ? closestIdx + 1 : 0;
        float nextX = vertices[nextIdx * 2];
        float nextY = vertices[nextIdx * 2 + 1];
        // The edge whose segment lies closer to the probe is chosen. On a tie, the edge toward the
        // next vertex is used.
        if (Intersector.distanceSegmentPoint(prevX, prevY, nearX, nearY, x, y) <
                Intersector.distanceSegmentPoint(nearX, nearY, nextX, nextY, x, y)) {
            from.set(prevX, prevY);
            to.set(nearX, nearY);
        } else {
            from.set(nearX, nearY);
            to.set(nextX, nextY);
        }
        Intersector.nearestSegmentPoint(from.x, from.y, to.x, to.y, x, y, closest);
        // Gives the vector from the probe to the boundary. For example, a probe at (2,3) with
        // closest point (5,7) gives (3,4), of length 5.
        nearest.set(closest.sub(x, y));
    }
}
