/*
 * Packs a rider code, a list of track segments and a speed into 16-bit fields, storing each
 * segment value as a fixed-point short in hundredths. update lets one instance be refilled in
 * place through its shared holder instead of building a new one.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class RidersPositionsIndicator extends OnlineMessage{

    /**
     * In the header the low 13 bits hold the code and the top 3 bits hold the segment count, so
     * the code runs from 0 to 8191 and the count from 0 to 7; for example, code 5 with 2 segments
     * gives (2 << 13) | 5 = 16389, read back as 16389 & 0x1FFF = 5 and (16389 >> 13) & 7 = 2.
     */
    private static final int CODE_MASK = 0x1FFF;
    private static final int SEGMENT_SHIFT = 13;
    private final CodeRiderSpeedHolder holder;

    public RidersPositionsIndicator(CodeRiderSpeedHolder holder) {
        this.holder = holder;
    }

    protected RidersPositionsIndicator(ReadableMessageData in) throws IOException {
        super(in);
        short header = in.readShort();
        int code = header & CODE_MASK;
        int segmentCount = (header >> SEGMENT_SHIFT) & 0b111;
        TrackSegmentData segments = new TrackSegmentData(segmentCount);
        for(int index=0;index<segmentCount;index++) {
            float distance = fromFixedPoint(in.readShort());
            float lateralOffset = fromFixedPoint(in.readShort());
            float curvature = fromFixedPoint(in.readShort());
            float speedLimit = fromFixedPoint(in.readShort());
            // The low 12 bits hold the height in hundredths and the top 4 bits hold the flags
            // minus one; for example, flags 2 with height 5.0 are written as (1 << 12) | 500 =
            // 4596 and read back as 500 * 0.01 = 5.0 and 1 + 1 = 2.
            short heightAndFlags = in.readShort();
            segments.setValues(index, distance, lateralOffset,
                    fromFixedPoint((short)(heightAndFlags & 0xFFF)), curvature, speedLimit,
                    (short)(((heightAndFlags >> 12) & 0xF) + 1));
        }
        short speed = in.readShort();
        holder = new CodeRiderSpeedHolder((short)code, segments, speed);
    }

    /**
     * Scales by 100 and casts to short, so 1.25 becomes 125; the cast drops anything below one
     * hundredth.
     */
    private static short toFixedPoint(float f) {
        return (short)(f * 100);
    }

    private static float fromFixedPoint(short s) {
        return s * 0.01f;
    }

    @Override
    public void writeObject(WritableMessageData out) throws IOException {
        TrackSegmentData segments = holder.getSegments();
        out.writeShort((segments.size() << SEGMENT_SHIFT) | holder.getCode());
        for(int index=0;index< segments.size();index++) {
            out.writeShort(toFixedPoint(segments.getDistance(index)));
            out.writeShort(toFixedPoint(segments.getLateralOffset(index)));
            out.writeShort(toFixedPoint(segments.getCurvature(index)));
            out.writeShort(toFixedPoint(segments.getSpeedLimit(index)));
            out.writeShort(((segments.getFlags(index) - 1) << 12) |
                    toFixedPoint(segments.getHeight(index)));
        }
        out.writeShort(holder.getSpeed());
    }

    public CodeRiderSpeedHolder getHolder() {
        return holder;
    }

    public void update(short code, TrackSegmentData segments, short speed) {
        holder.setCode(code);
        holder.setSegments(segments);
        holder.setSpeed(speed);
    }
}
