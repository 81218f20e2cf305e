/*
 * Holds a track's boundary polygons, racing lines, trigger rectangles and a set of points derived
 * from them, and answers point-in-track, overlap and line-crossing queries. All shapes are kept by
 * reference and every getter hands out the stored instance, so a caller that changes a returned
 * shape or vector changes the geometry. The derived points are computed once in the constructor
 * from the start, finish and grid rectangles, and do not follow later changes to those rectangles.
 * The line tests share two scratch vectors that every call overwrites.
 */
package pl.fennoria.speedwaychallenge26.core.model.common.track;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Polyline;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class TrackGeometry {
    private final Polygon infieldBoundary;
    private final Polygon outerBoundary;
    private final Polyline mainLine;
    private final Rectangle mainArea;
    private final Polyline pitLine;
    private final Polyline secondaryLine;
    private final Rectangle secondaryArea;
    private final Polyline alternateLine;
    private final Polygon pitArea;
    private final Rectangle startRegion;
    private final Rectangle finishRegion;
    private final Rectangle pitLane;
    private final Rectangle gridArea;
    private final Rectangle sectorOne;
    private final Rectangle sectorTwo;
    private final Rectangle sectorThree;
    private final Rectangle pitEntryZone;
    private final Rectangle pitExitZone;
    private final Vector2 segmentStart = new Vector2();
    private final Vector2 segmentEnd = new Vector2();
    private final Vector2 startCenter = new Vector2();
    private final Rectangle pitEntryRect = new Rectangle();
    private final Vector2 gridPointOne = new Vector2();
    private final Vector2 gridPointTwo = new Vector2();
    private final Vector2 sideSlotDefault = new Vector2();
    private final Vector2 sideSlot2 = new Vector2();
    private final Vector2 sideSlot3 = new Vector2();
    private final Vector2 sideSlot4 = new Vector2();
    private final Vector2 sideSlot5 = new Vector2();
    private final Vector2 pitSlotDefault = new Vector2();
    private final Vector2 pitSlot2 = new Vector2();
    private final Vector2 pitSlot3 = new Vector2();
    private final Vector2 pitSlot4 = new Vector2();
    private final Vector2 pitSlot5 = new Vector2();
    private final Vector2 pitSlot6 = new Vector2();
    private final Vector2 markerPoint = new Vector2();

    public TrackGeometry(Polygon infieldBoundary, Polygon outerBoundary, Polyline mainLine, Rectangle mainArea,
                         Polyline pitLine, Polyline secondaryLine, Rectangle secondaryArea, Polyline alternateLine,
                         Polygon pitArea, Rectangle startRegion, Rectangle finishRegion, Rectangle pitLane,
                         Rectangle gridArea, Rectangle sectorOne, Rectangle sectorTwo, Rectangle sectorThree,
                         Rectangle pitEntryZone, Rectangle pitExitZone) {
        this.infieldBoundary = infieldBoundary;
        this.outerBoundary = outerBoundary;
        this.mainLine = mainLine;
        this.mainArea = mainArea;
        this.pitLine = pitLine;
        this.secondaryLine = secondaryLine;
        this.secondaryArea = secondaryArea;
        this.alternateLine = alternateLine;
        this.pitArea = pitArea;
        // startCenter is filled in place from the passed rectangle.
        startRegion.getCenter(startCenter);
        this.startRegion = startRegion;
        this.finishRegion = finishRegion;
        this.pitLane = pitLane;
        // A copy of pitLane moved 20 units left with the same size; pitLane itself stays
        // unchanged.
        pitEntryRect.set(pitLane);
        pitEntryRect.x -= 20.0f;
        this.gridArea = gridArea;
        // Grid reference points: one sits 0.2 left of the grid at its vertical middle, the other 1
        // right of its left edge and 1 above its top.
        gridPointOne.set(gridArea.x - 0.2f, gridArea.y + gridArea.height / 2.0f);
        gridPointTwo.set(gridArea.x + 1.0f, gridArea.y + gridArea.height + 1.0f);
        // Side slots sit 5 units beyond the finish region's right or left edge, at the grid's mid
        // height or that height negated. The default slot is one grid height below the grid's
        // bottom edge.
        sideSlotDefault.set(gridArea.x, gridArea.y - gridArea.height);
        sideSlot2.set(finishRegion.x + finishRegion.width + 5.0f,
                gridArea.y + gridArea.height / 2.0f);
        sideSlot3.set(finishRegion.x + finishRegion.width + 5.0f,
                -(gridArea.y + gridArea.height / 2.0f));
        sideSlot4.set(finishRegion.x - 5.0f, -(gridArea.y + gridArea.height / 2.0f));
        sideSlot5.set(finishRegion.x - 5.0f,
                gridArea.y + gridArea.height / 2.0f);
        // Six pit slots ring the inside of the start region, 2 to 3 units from its edges. For x 0,
        // y 0, width 40 and height 20 they are (30,3), (38,10), (30,17), (10,17), (2,10) and
        // (10,3) for the default slot and slots 2 to 6.
        pitSlotDefault.set(startRegion.x + startRegion.width * 0.75f,
                startRegion.y + 3.0f);
        pitSlot2.set(startRegion.x + startRegion.width - 2.0f, startRegion.y + startRegion.height / 2.0f);
        pitSlot3.set(startRegion.x + startRegion.width * 0.75f, startRegion.y + startRegion.height - 3.0f);
        pitSlot4.set(startRegion.x + startRegion.width * 0.25f, startRegion.y + startRegion.height - 3.0f);
        pitSlot5.set(startRegion.x + 2.0f, startRegion.y + startRegion.height / 2.0f);
        pitSlot6.set(startRegion.x + startRegion.width * 0.25f, startRegion.y + 3.0f);
        // The marker sits 1 right of the grid's left edge and 1 below its bottom.
        markerPoint.set(gridArea.x + 1.0f, gridArea.y - 1.0f);
        this.sectorOne = sectorOne;
        this.sectorTwo = sectorTwo;
        this.sectorThree = sectorThree;
        this.pitEntryZone = pitEntryZone;
        this.pitExitZone = pitExitZone;
    }

    public Rectangle getSectorOne() {
        return sectorOne;
    }

    public Rectangle getSectorTwo() {
        return sectorTwo;
    }

    public Rectangle getSectorThree() {
        return sectorThree;
    }

    /**
     * Builds a new rectangle of fixed width 0.984, placed 0.3 left of the grid. The grid height is
     * split into slotCount bands, and 0.44 is trimmed off each end of a band. The band is counted
     * down from the grid top by slotIndex: for grid y 0, height 10 and five slots, slotHeight is
     * 2; index 1 gives y 8.44 with height 1.12, and index 0 spans 10.44 to 11.56. A slotCount of 0
     * gives an infinite height.
     */
    public Rectangle getGridSlot(int slotIndex, int slotCount) {
        float slotWidth = 0.984f;
        float slotHeight = gridArea.height / slotCount;

        float slotX = gridArea.x - slotWidth - 0.3f;
        float slotY = gridArea.y + gridArea.height - (slotIndex * slotHeight);

        return new Rectangle(
                slotX, slotY + 0.44000003f,
                slotWidth,
                slotHeight - 0.88000005f
        );
    }

    public Vector2 getGridPointOne() {
        return gridPointOne;
    }

    public Vector2 getGridPointTwo() {
        return gridPointTwo;
    }

    public Rectangle getGridArea() {
        return gridArea;
    }

    public Rectangle getPitLane() {
        return pitLane;
    }

    public Polygon getPitArea() {
        return pitArea;
    }

    public Rectangle getStartRegion() {
        return startRegion;
    }

    public Rectangle getFinishRegion() {
        return finishRegion;
    }

    public Polygon getInfieldBoundary() {
        return infieldBoundary;
    }

    public Polygon getOuterBoundary() {
        return outerBoundary;
    }

    public Rectangle getPitEntryZone() {
        return pitEntryZone;
    }

    public Rectangle getPitExitZone() {
        return pitExitZone;
    }

    public Polyline getMainLine() {
        return mainLine;
    }

    public Rectangle getMainArea() {
        return mainArea;
    }

    public Polyline getPitLine() {
        return pitLine;
    }

    public Polyline getSecondaryLine() {
        return secondaryLine;
    }

    public Rectangle getSecondaryArea() {
        return secondaryArea;
    }

    public Polyline getAlternateLine() {
        return alternateLine;
    }

    public Vector2 getStartCenter() {
        return startCenter;
    }

    public Rectangle getPitEntryRect() {
        return pitEntryRect;
    }

    public Vector2 getMarkerPoint() {
        return markerPoint;
    }

    /**
     * True only when the point is inside both the start region and the pit area polygon; the
     * rectangle test runs first.
     */
    public boolean isInsideTrack(Vector2 point) {
        return isInPitArea(point.x, point.y);
    }

    private boolean isInPitArea(float x, float y) {
        return startRegion.contains(x, y) ? pitArea.contains(x, y) : false;
    }

    public boolean isOnTrack(Vector2 point) {
        return isOnTrackPoint(point.x, point.y);
    }

    /**
     * A point counts as on track when it is outside the pit entry zone, outside the outer boundary
     * polygon and outside the infield polygon, checked in that order.
     */
    public boolean isOnTrackPoint(float x, float y) {
        if (pitEntryZone.contains(x, y)) {
            return false;
        }
        if (outerBoundary.contains(x, y)) {
            return false;
        }
        return !infieldBoundary.contains(x, y);
    }

    /**
     * The main area is tested first, so a rectangle overlapping both areas gets the main line; the
     * result is null when it overlaps neither.
     */
    public Polyline findLineOverlapping(Rectangle r) {
        if (mainArea.overlaps(r)) {
            return mainLine;
        }
        if (secondaryArea.overlaps(r)) {
            return secondaryLine;
        }
        return null;
    }

    /**
     * Walks the consecutive vertex pairs of the polyline and stops at the first segment that
     * intersects the polygon. It copies that segment into start and end when they are non-null.
     */
    private boolean intersectsPolyline(Polyline polyline, Polygon entryTriggerPoly, Vector2 start, Vector2 end) {
        float[] vertices = polyline.getVertices();
        for (int i = 0; i < vertices.length - 3; i += 2) {
            segmentStart.set(vertices[i], vertices[i + 1]);
            segmentEnd.set(vertices[i + 2], vertices[i + 3]);
            if (Intersector.intersectSegmentPolygon(segmentStart, segmentEnd, entryTriggerPoly)) {
                if (start != null) {
                    start.set(segmentStart);
                }
                if (end != null) {
                    end.set(segmentEnd);
                }
                return true;
            }
        }
        return false;
    }

    public boolean intersectsSideLine(Polyline polyline, Polygon entryTriggerPoly) {
        // The argument is only compared by identity: mainLine selects the pit line, and any other
        // value, including null, selects the alternate line.
        return intersectsPolyline(polyline == mainLine ? pitLine : alternateLine, entryTriggerPoly, null, null);
    }

    public boolean findIntersection(Polyline sideLine, Polygon entryTriggerPoly, Vector2 start, Vector2 end) {
        return intersectsPolyline(sideLine, entryTriggerPoly, start, end);
    }

    /**
     * Indices 2 to 5 have their own point; every other value, including 0, 1 and negatives,
     * returns the default slot.
     */
    public Vector2 getSideSlotPoint(int slotIndex) {
        if (slotIndex == 2) {
            return sideSlot2;
        }
        if (slotIndex == 3) {
            return sideSlot3;
        }
        if (slotIndex == 4) {
            return sideSlot4;
        }
        if (slotIndex == 5) {
            return sideSlot5;
        }
        return sideSlotDefault;
    }

    /**
     * Indices 2 to 6 have their own point; any other value returns the default slot.
     */
    public Vector2 getPitSlotPoint(int slotIndex) {
        if (slotIndex == 2) {
            return pitSlot2;
        }
        if (slotIndex == 3) {
            return pitSlot3;
        }
        if (slotIndex == 4) {
            return pitSlot4;
        }
        if (slotIndex == 5) {
            return pitSlot5;
        }
        if (slotIndex == 6) {
            return pitSlot6;
        }
        return pitSlotDefault;
    }
}
