/*
 * Hands out TrackSegmentData keyed by size, creating an instance on first request and returning
 * that same instance afterward.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.util.HashMap;

public class TrackSegmentCache {

  private final HashMap<Integer, TrackSegmentData> cache = new HashMap<Integer, TrackSegmentData>();

  /**
   * The key is the array size. For example, getSegmentData(5) builds five-element arrays once,
   * and every later caller with 5 shares and overwrites them.
   */
  public TrackSegmentData getSegmentData(int size) {
    TrackSegmentData segmentData = this.cache.get(size);
    if(segmentData == null) {
      segmentData = this.createSegmentData(size);
    }

    return segmentData;
  }

  private TrackSegmentData createSegmentData(int size) {
    final TrackSegmentData segmentData = new TrackSegmentData(size);
    this.cache.put(size, segmentData);
    return segmentData;
  }
}
