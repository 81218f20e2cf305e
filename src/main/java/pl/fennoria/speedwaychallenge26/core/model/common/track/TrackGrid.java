/*
 * Stores per-cell friction, grip and a blocked flag for a rectangular area, and maps world
 * coordinates to cells by rounding. setCell writes these three layers from its input values.
 * getFriction, getGrip and isBlocked sample them, returning 0, 0 and false outside the grid.
 * toBytes and fromBytes round-trip the grid through a compact layout, all in column-major order.
 * The layout is a length prefix, then the origin, column and row counts and cell size. After that
 * come one byte per cell for friction, one for grip, and the blocked flags packed eight per byte.
 */
package pl.fennoria.speedwaychallenge26.core.model.common.track;

import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.Arrays;

public class TrackGrid {

    /**
     * Floats are stored as hundredths in one byte, so 0.456 encodes as 46 and decodes as 0.46.
     * Only values whose scaled result fits in -128 to 127 survive the narrowing cast.
     */
    private static final float BYTE_SCALE = 100f;
    private final float originX;
    private final float originY;
    private final int columns;
    private final int rows;
    private final float cellSize;
    private final Float[][] frictionGrid;
    private final Float[][] gripGrid;
    private final Boolean[][] blockedGrid;

    /**
     * The first two arguments become the grid origin. The column and row counts are the area sizes
     * divided by cellSize and truncated, so width 10 with cellSize 3 gives 3 columns. Every
     * cell starts with zero friction and grip and is not blocked.
     */
    public TrackGrid(float originX, float originY, float width, float height, float cellSize) {
        this.originX = originX;
        this.originY = originY;
        this.columns = (int) (width / cellSize);
        this.rows = (int) (height / cellSize);
        this.cellSize = cellSize;
        this.frictionGrid = createFloatGrid(columns, rows);
        this.gripGrid = createFloatGrid(columns, rows);
        this.blockedGrid = createBooleanGrid(columns, rows);
    }

    private static Float[][] createFloatGrid(int columns, int rows) {
        Float[][] grid = new Float[columns][rows];
        for (Float[] row : grid) Arrays.fill(row, 0f);
        return grid;
    }

    private static Boolean[][] createBooleanGrid(int columns, int rows) {
        Boolean[][] grid = new Boolean[columns][rows];
        for (Boolean[] row : grid) Arrays.fill(row, false);
        return grid;
    }

    /**
     * Reads the fields in exactly the order toBytes writes them, moving count forward by each
     * field's size. The friction and grip blocks use one byte per cell, which is why their cell
     * counts move the offset. Throws when the length prefix claims more bytes than the array
     * holds.
     */
    private TrackGrid(byte[] bArray) {
        int count;

        int length = BinaryCodec.readInt(bArray, 0);
        count = BinaryCodec.sizeOfInt(length);

        if (length > bArray.length) {
            throw new GdxRuntimeException("Track field from byte array - bArray to small!");
        }

        originX = BinaryCodec.readFloat(bArray, count);
        count += BinaryCodec.sizeOfFloat(originX);

        originY = BinaryCodec.readFloat(bArray, count);
        count += BinaryCodec.sizeOfFloat(originY);

        columns = BinaryCodec.readInt(bArray, count);
        count += BinaryCodec.sizeOfInt(columns);

        rows = BinaryCodec.readInt(bArray, count);
        count += BinaryCodec.sizeOfInt(rows);

        cellSize = BinaryCodec.readFloat(bArray, count);
        count += BinaryCodec.sizeOfFloat(cellSize);

        frictionGrid = readFloatGrid(columns, rows, bArray, count);
        count += countFloatCells(frictionGrid);

        gripGrid = readFloatGrid(columns, rows, bArray, count);
        count += countFloatCells(gripGrid);

        blockedGrid = readBooleanGrid(columns, rows, bArray, count);
    }

    private static Float[][] readFloatGrid(int columns, int rows,
                                           byte[] buffer, int offset) {
        Float[][] grid = new Float[columns][rows];
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                grid[col][row] = decodeFloat(buffer[offset + col * rows + row]);
            }
        }
        return grid;
    }

    private static Boolean[][] readBooleanGrid(int columns, int rows,
                                               byte[] buffer, int offset) {
        Boolean[][] grid = new Boolean[columns][rows];
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                int index = col * rows + row;
                // Cell index col*rows+row maps to bit index%8 of byte index/8, least significant
                // bit first. With 3 rows, cell (2,1) is index 7, byte 0 bit 7, and cell (3,0) is
                // index 9, byte 1 bit 1.
                int byteIndex = index / 8;
                int bitIndex = index % 8;
                grid[col][row] = isBitSet(buffer[offset + byteIndex], bitIndex);
            }
        }
        return grid;
    }

    private static boolean isBitSet(byte bits, int i) {
        return ((bits >> i) & 1) == 1;
    }

    /**
     * The length prefix at offset covers the whole record including itself, so exactly one grid is
     * copied out and parsed from position 0.
     */
    public static TrackGrid fromBytes(byte[] buffer, int offset) {
        int length = BinaryCodec.readInt(buffer, offset);
        byte[] data = new byte[length];
        System.arraycopy(buffer, offset, data, 0, length);
        return new TrackGrid(data);
    }

    /**
     * Must stay in step with toBytes and the byte constructor. The order is the prefix, the header
     * fields, two byte-per-cell blocks, then the flags rounded up to whole bytes, e.g. 10 cells
     * need 2 bytes.
     */
    public int getSerializedSize() {
        int size = 0;
        size += BinaryCodec.sizeOfInt(size);
        size += BinaryCodec.sizeOfFloat(originX);
        size += BinaryCodec.sizeOfFloat(originY);
        size += BinaryCodec.sizeOfInt(columns);
        size += BinaryCodec.sizeOfInt(rows);
        size += BinaryCodec.sizeOfFloat(cellSize);

        size += countFloatCells(frictionGrid);
        size += countFloatCells(gripGrid);
        size += countBooleanBytes(blockedGrid);

        return size;
    }

    private static int countFloatCells(Float[][] grid) {
        int count = 0;
        for (Float[] row : grid) count += row.length;
        return count;
    }

    private static int countBooleanBytes(Boolean[][] grid) {
        int cells = 0;
        for (Boolean[] row : grid) cells += row.length;
        int bytes = cells / 8;
        if (cells % 8 > 0) bytes++;
        return bytes;
    }

    public byte[] toBytes() {
        byte[] buffer = new byte[getSerializedSize()];
        int offset = 0;

        // The prefix records the total buffer length, so fromBytes can copy exactly this record
        // out of a larger buffer.
        offset = BinaryCodec.writeBytes(buffer, BinaryCodec.intToBytes(buffer.length), offset);
        offset = BinaryCodec.writeBytes(buffer, BinaryCodec.floatToBytes(originX), offset);
        offset = BinaryCodec.writeBytes(buffer, BinaryCodec.floatToBytes(originY), offset);
        offset = BinaryCodec.writeBytes(buffer, BinaryCodec.intToBytes(columns), offset);
        offset = BinaryCodec.writeBytes(buffer, BinaryCodec.intToBytes(rows), offset);
        offset = BinaryCodec.writeBytes(buffer, BinaryCodec.floatToBytes(cellSize), offset);

        // Friction grid
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                buffer[offset++] = encodeFloat(frictionGrid[col][row]);
            }
        }

        // Grip grid
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                buffer[offset++] = encodeFloat(gripGrid[col][row]);
            }
        }

        // Blocked grid (bit-packed)
        int bitIndex = 0;
        int byteIndex = 0;

        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                if (blockedGrid[col][row]) {
                    // The OR works because the freshly allocated buffer is all zero. Bits advance
                    // in the same column-major order that readBooleanGrid uses.
                    buffer[offset + byteIndex] |= (1 << bitIndex);
                }
                bitIndex++;
                if (bitIndex == 8) {
                    bitIndex = 0;
                    byteIndex++;
                }
            }
        }

        return buffer;
    }

    public int getColumns() {
        return columns;
    }

    public int getRows() {
        return rows;
    }

    /**
     * Returns false and changes nothing when the rounded cell lies outside the grid.
     */
    public boolean setCell(float x, float y,
                           float grip, float friction,
                           float rollingResistance, float sprayPuddle) {

        int col = toColumnIndex(x);
        int row = toRowIndex(y);

        if (isOutOfBounds(col, row)) {
            return false;
        }

        setCellValues(col, row, grip, friction,
                rollingResistance, sprayPuddle);
        return true;
    }

    /**
     * A value of exactly 1 in grip, friction and rolling resistance marks the cell blocked. In
     * that case friction is set to sprayPuddle and grip to its complement, so sprayPuddle 0.3
     * gives friction 0.3 and grip 0.7. Otherwise rollingResistance and sprayPuddle are not stored.
     * Indices are not range-checked here, so out-of-range values throw
     * ArrayIndexOutOfBoundsException.
     */
    public void setCellValues(int col, int row,
                              float grip, float friction,
                              float rollingResistance, float sprayPuddle) {

        boolean blocked =
                grip == 1f &&
                        friction == 1f &&
                        rollingResistance == 1f;

        if (blocked) {
            setBlocked(col, row, true);
            setFriction(col, row, sprayPuddle);
            setGrip(col, row, 1f - sprayPuddle);
        } else {
            setBlocked(col, row, false);
            setFriction(col, row, friction);
            setGrip(col, row, grip);
        }
    }

    private void setFriction(int col, int row, float value) {
        frictionGrid[col][row] = value;
    }

    public float getFriction(float x, float y) {
        return sampleFloat(frictionGrid, x, y);
    }

    private void setGrip(int col, int row, float value) {
        gripGrid[col][row] = value;
    }

    public float getGrip(float x, float y) {
        return sampleFloat(gripGrid, x, y);
    }

    private void setBlocked(int col, int row, boolean value) {
        blockedGrid[col][row] = value;
    }

    public boolean isBlocked(float x, float y) {
        Boolean v = sampleCell(blockedGrid, x, y);
        return v != null && v;
    }

    private static byte encodeFloat(float value) {
        return (byte) Math.round(value * BYTE_SCALE);
    }

    private static float decodeFloat(byte value) {
        return value / BYTE_SCALE;
    }

    private float sampleFloat(Float[][] grid, float x, float y) {
        Float v = sampleCell(grid, x, y);
        return v != null ? v : 0f;
    }

    private <T> T sampleCell(T[][] grid, float x, float y) {
        int col = toColumnIndex(x);
        int row = toRowIndex(y);

        if (isOutOfBounds(col, row)) {
            return null;
        }
        return grid[col][row];
    }

    /**
     * Because of the rounding, cell c covers x from origin+(c-0.5)*cellSize up to just below
     * origin+(c+0.5)*cellSize. With origin 0 and cellSize 2, x 2.9 is column 1 and x 3.0 is column
     * 2.
     */
    private int toColumnIndex(float x) {
        return Math.round((x - originX) / cellSize);
    }

    private int toRowIndex(float y) {
        return Math.round((y - originY) / cellSize);
    }

    public float columnToX(int column) {
        return column * cellSize + originX;
    }

    public float rowToY(int row) {
        return row * cellSize + originY;
    }

    /**
     * Subtracting half a cell before rounding turns it into a floor: with origin 0 and cellSize 2,
     * x 3.9 snaps to 2.0 and x 4.0 snaps to 4.0.
     */
    public float snapToCellX(float x) {
        return columnToX(toColumnIndex(x - cellSize * 0.5f));
    }

    public float snapToCellY(float y) {
        return rowToY(toRowIndex(y - cellSize * 0.5f));
    }

    public float getCellSize() {
        return cellSize;
    }

    private boolean isOutOfBounds(int col, int row) {
        return col < 0 || row < 0 || col >= columns || row >= rows;
    }
}
