/*
 * Stores per-point track values as six parallel arrays, all sized once at construction, so one
 * index addresses a distance, lateral offset, height, curvature, speed limit and flag together.
 * setValues fills one index across all six arrays, the getters each read one field at one index,
 * and equals and hashCode compare the full contents.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.util.Arrays;

public class TrackSegmentData {

  private final float[] distances;
  private final float[] lateralOffsets;
  private final float[] heights;
  private final float[] curvatures;
  private final float[] speedLimits;
  private final short[] flags;

  /**
   * A size of zero gives empty arrays, and a negative size throws NegativeArraySizeException at
   * the first allocation.
   */
  public TrackSegmentData(int size) {
    distances = new float[size];
    lateralOffsets = new float[size];
    heights = new float[size];
    curvatures = new float[size];
    speedLimits = new float[size];
    flags = new short[size];
  }

  /**
   * Every array has the same length, so an out-of-range index throws on the first store, before
   * any array has changed.
   */
  public void setValues(int index, float distance, float lateralOffset, float height, float curvature, float speedLimit, short flag) {
    this.distances[index] = distance;
    this.lateralOffsets[index] = lateralOffset;
    this.heights[index] = height;
    this.curvatures[index] = curvature;
    this.speedLimits[index] = speedLimit;
    this.flags[index] = flag;
  }

  /**
   * All six arrays share this length, so reading it from flags gives the same answer as reading it
   * from any of the others.
   */
  public int size() {
    return flags.length;
  }

  public float getDistance(int index) {
    return distances[index];
  }

  public float getLateralOffset(int index) {
    return lateralOffsets[index];
  }

  public float getCurvature(int index) {
    return curvatures[index];
  }

  public float getSpeedLimit(int index) {
    return speedLimits[index];
  }

  public float getHeight(int index) {
    return heights[index];
  }

  public short getFlags(int index) {
    return flags[index];
  }

  @Override
  public boolean equals(Object o) {
    if(this == o) {
      return true;
    }
    if(o == null || getClass() != o.getClass()) {
      return false;
    }

    TrackSegmentData other = (TrackSegmentData)o;
    // Arrays.equals on float arrays compares bit patterns, so NaN equals NaN while 0.0f and -0.0f
    // count as different.
    if(!Arrays.equals(distances, other.distances)) {
      return false;
    }
    if(!Arrays.equals(lateralOffsets, other.lateralOffsets)) {
      return false;
    }
    if(!Arrays.equals(heights, other.heights)) {
      return false;
    }
    if(!Arrays.equals(curvatures, other.curvatures)) {
      return false;
    }
    if(!Arrays.equals(flags, other.flags)) {
      return false;
    }
    return Arrays.equals(speedLimits, other.speedLimits);
  }

  @Override
  public int hashCode() {
    // The hash changes whenever setValues changes a value, so an instance must not be modified
    // while it is a key in a hashed collection.
    int result = Arrays.hashCode(distances);
    result = 31 * result + Arrays.hashCode(lateralOffsets);
    result = 31 * result + Arrays.hashCode(heights);
    result = 31 * result + Arrays.hashCode(curvatures);
    result = 31 * result + Arrays.hashCode(speedLimits);
    result = 31 * result + Arrays.hashCode(flags);
    return result;
  }
}
