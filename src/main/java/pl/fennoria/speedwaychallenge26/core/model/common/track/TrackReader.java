/*
 * Builds TrackGeometry from a byte array laid out as an int total size followed by eighteen shape
 * records in a fixed order, each read with BinaryCodec. If the reader is flagged as encoded, the
 * array is first XORed back in place. The flag is then cleared, so calling create again does not
 * reverse the bytes a second time.
 */
package pl.fennoria.speedwaychallenge26.core.model.common.track;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Polyline;
import com.badlogic.gdx.math.Rectangle;

public class TrackReader implements TrackFactory {

    private final byte[] data;
    private boolean encoded;

    /**
     * The array is kept and not copied, so decoding in create alters the caller's bytes too.
     */
    public TrackReader(byte[] data, boolean encoded) {
        this.data = data;
        this.encoded = encoded;
    }

    @Override
    public TrackGeometry create() {
        if (encoded) {
            BinaryCodec.xorBytes(data);
            encoded = false;
        }
        return parseTrack();
    }

    /**
     * Each record starts with its own size, and the cursor advances by the size recomputed from
     * the parsed shape: 20 bytes for a rectangle, 8 plus 4 per value for a polygon or polyline.
     * The order of reads must match the writer exactly, or every later shape is read from the
     * wrong offset. The last rectangle's size is not added because nothing follows it.
     */
    private TrackGeometry parseTrack() {
        int cursor;
        int dataSize = BinaryCodec.readInt(data, 0);
        cursor = BinaryCodec.sizeOfInt(dataSize);
        // Only the declared total is checked against the array length; a smaller array throws
        // before any shape is read.
        if (dataSize <= data.length) {
            Polygon inField = BinaryCodec.readPolygon(data, cursor);
            cursor += BinaryCodec.sizeOfPolygon(inField);
            Polygon outField = BinaryCodec.readPolygon(data, cursor);
            cursor += BinaryCodec.sizeOfPolygon(outField);
            Polyline trackDriving = BinaryCodec.readPolyline(data, cursor);
            cursor += BinaryCodec.sizeOfPolyline(trackDriving);
            Rectangle runUpPit = BinaryCodec.readRectangle(data, cursor);
            cursor += BinaryCodec.sizeOfRectangle(runUpPit);
            Polyline gateBorderSignalBorderIn = BinaryCodec.readPolyline(data, cursor);
            cursor += BinaryCodec.sizeOfPolyline(gateBorderSignalBorderIn);
            Polyline gateBorderSignalBorderOut = BinaryCodec.readPolyline(data, cursor);
            cursor += BinaryCodec.sizeOfPolyline(gateBorderSignalBorderOut);
            Rectangle gateSignalBorderIn = BinaryCodec.readRectangle(data, cursor);
            cursor += BinaryCodec.sizeOfRectangle(gateSignalBorderIn);
            Polyline startLine = BinaryCodec.readPolyline(data, cursor);
            cursor += BinaryCodec.sizeOfPolyline(startLine);
            Polygon gateCurveInField = BinaryCodec.readPolygon(data, cursor);
            cursor += BinaryCodec.sizeOfPolygon(gateCurveInField);
            Rectangle startGrid = BinaryCodec.readRectangle(data, cursor);
            cursor += BinaryCodec.sizeOfRectangle(startGrid);
            Rectangle mediumRunUpPit = BinaryCodec.readRectangle(data, cursor);
            cursor += BinaryCodec.sizeOfRectangle(mediumRunUpPit);
            Rectangle tribunal = BinaryCodec.readRectangle(data, cursor);
            cursor += BinaryCodec.sizeOfRectangle(tribunal);
            Rectangle infieldSafetyPit = BinaryCodec.readRectangle(data, cursor);
            cursor += BinaryCodec.sizeOfRectangle(infieldSafetyPit);
            Rectangle outfieldSafetyPit = BinaryCodec.readRectangle(data, cursor);
            cursor += BinaryCodec.sizeOfRectangle(outfieldSafetyPit);
            Rectangle bannerLabelPit = BinaryCodec.readRectangle(data, cursor);
            cursor += BinaryCodec.sizeOfRectangle(bannerLabelPit);
            Rectangle bannerALabelPit = BinaryCodec.readRectangle(data, cursor);
            cursor += BinaryCodec.sizeOfRectangle(bannerALabelPit);
            Rectangle sponsorALabelPit = BinaryCodec.readRectangle(data, cursor);
            cursor += BinaryCodec.sizeOfRectangle(sponsorALabelPit);
            Rectangle sponsorBLabelPit = BinaryCodec.readRectangle(data, cursor);

            return new TrackGeometry(inField, outField, trackDriving, runUpPit, gateBorderSignalBorderIn, gateBorderSignalBorderOut, gateSignalBorderIn, startLine, gateCurveInField, startGrid, mediumRunUpPit, tribunal, infieldSafetyPit, outfieldSafetyPit, bannerLabelPit, bannerALabelPit, sponsorALabelPit, sponsorBLabelPit);
        } else {
            throw new ArrayIndexOutOfBoundsException("Track elements from byte array - byteArray to small!");
        }
    }
}
