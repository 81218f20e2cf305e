/*
 * Detects when the bike's polygons overlap the track's infield line and derives a unit normal of
 * the crossed segment, oriented away from the track's start centre. update returns true on any
 * crossing. hit then tells whether the left polygon crossed; when it is false, only the right one
 * did. crossing keeps the side-line test's result across frames until the bounding polygon
 * overlaps no line, so later frames go straight to findIntersection.
 */
package pl.fennoria.speedwaychallenge26.core.race;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Polyline;
import com.badlogic.gdx.math.Vector2;

import pl.fennoria.speedwaychallenge26.core.model.common.rider.BikeGeometry;
import pl.fennoria.speedwaychallenge26.core.model.common.track.TrackGeometry;

public class TrackSensor {
    private final TrackGeometry track;
    private final BikeGeometry bikeGeometry;
    private boolean crossing;
    private final Vector2 from, to, normal, offset;
    private boolean hit;

    public TrackSensor(TrackGeometry track, BikeGeometry bikeGeometry) {
        this.track = track;
        this.bikeGeometry = bikeGeometry;
        from = new Vector2();
        to = new Vector2();
        normal = new Vector2();
        offset = new Vector2();
    }

    public Vector2 getNormal() {
        return normal;
    }

    public boolean isHit() {
        return hit;
    }

    public boolean update() {
        if (detectCrossing()) {
            // to.sub changes to in place. After this, isNormalFacing reads only from.
            Vector2 sideline = to.sub(from);
            // Rotating (x, y) to (y, -x) gives a perpendicular vector: a sideline of (1,0) yields
            // the normal (0,-1).
            normal.set(sideline.y, -sideline.x).nor();
            // A positive dot product with the vector from the segment start to the start centre
            // means the normal faces that centre, so it is flipped to point away.
            if (isNormalFacing()) {
                normal.scl(-1f);
            }
            return true;
        }
        return false;
    }

    private boolean isNormalFacing() {
        offset.set(track.getStartCenter().x - from.x, track.getStartCenter().y - from.y);
        return normal.dot(offset) > 0;
    }

    private boolean intersects(Polyline line, Polygon polygon) {
        if (!crossing) {
            crossing = track.intersectsSideLine(line, polygon);
        }
        return crossing && track.findIntersection(line, polygon, from, to);
    }

    private boolean detectCrossing() {
        Polyline infield = track.findLineOverlapping(bikeGeometry.getBoundingPolygon());
        boolean rightHit = false;
        if (infield == null) {
            crossing = false;
            hit = false;
        } else {
            // The right-polygon call runs first and may set crossing, which the left-polygon call
            // then reuses.
            rightHit = intersects(infield, bikeGeometry.getRightPolygon());
            hit = intersects(infield, bikeGeometry.getLeftPolygon());
        }
        return rightHit || hit;
    }
}
