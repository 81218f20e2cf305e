/*
 * Holds a TrackGrid and converts it to a compressed byte array and back. serialize writes an int
 * length header and the grid's bytes, passes the buffer through BinaryCodec.xorBytes, then
 * deflates it. load runs the same steps in reverse: inflate, xorBytes, skip the header, rebuild
 * the grid. Point queries pass straight through to the grid.
 */
package pl.fennoria.speedwaychallenge26.core.model.common.track;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.zip.Deflater;

public class TrackMap {

    /**
     * Set only by load, so it is null for an instance built with the grid constructor.
     */
    private byte[] hash;
    protected TrackGrid geometry;

    public TrackMap(float originX, float originY, float width, float height, float cellSize) {
        geometry = new TrackGrid(originX, originY, width, height, cellSize);
    }

    public TrackMap(byte[] bytes) throws Exception {
        load(bytes);
    }

    public void load(byte[] data) throws Exception {
        byte[] bytes = BinaryCodec.inflate(data);
        BinaryCodec.xorBytes(bytes);

        int index = 0;

        // skip the length header
        int length = BinaryCodec.readInt(bytes, index);
        index += BinaryCodec.sizeOfInt(length);

        geometry = TrackGrid.fromBytes(bytes, index);

        // The SHA-256 digest covers the whole inflated buffer after the xor step, header included.
        this.hash = hash(bytes);
    }

    private static byte[] hash(byte[] bytes) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        return digest.digest(bytes);
    }

    public byte[] serialize() {
        byte[] bytes = new byte[serializedSize()];

        int index = 0;

        // header
        index = BinaryCodec.writeBytes(bytes,
                BinaryCodec.intToBytes(bytes.length), index);

        index = BinaryCodec.writeBytes(bytes,
                geometry.toBytes(), index);

        BinaryCodec.xorBytes(bytes);
        return BinaryCodec.deflate(bytes, Deflater.BEST_COMPRESSION);
    }

    public void save(File target) {
        byte[] bytes = serialize();
        new FileHandle(target).writeBytes(bytes, false);
    }

    /**
     * Sums the header's int size and the grid's reported size; serialize allocates exactly this
     * many bytes before writing into them.
     */
    private int serializedSize() {
        int index = 0;
        index += BinaryCodec.sizeOfInt(index);
        index += geometry.getSerializedSize();
        return index;
    }

    public float heightAt(Vector2 p) {
        return heightAt(p.x, p.y);
    }

    public float slopeAt(Vector2 p) {
        return slopeAt(p.x, p.y);
    }

    public boolean isInside(Vector2 p) {
        return geometry.isBlocked(p.x, p.y);
    }

    /**
     * Height is read from the grid's getFriction value and slope from getGrip, while isInside
     * returns the grid's isBlocked result.
     */
    private float heightAt(float x, float y) {
        return geometry.getFriction(x, y);
    }

    private float slopeAt(float x, float y) {
        return geometry.getGrip(x, y);
    }

    public byte[] getHash() {
        return hash;
    }

    public TrackGrid getGeometry() {
        return geometry;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TrackMap)) return false;
        TrackMap other = (TrackMap) o;

        // Compares the full encoded, compressed output of both objects, so each call runs
        // serialize twice.
        return Arrays.equals(serialize(), other.serialize());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(serialize());
    }
}
