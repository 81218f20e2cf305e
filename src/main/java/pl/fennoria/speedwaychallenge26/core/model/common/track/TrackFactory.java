/*
 * Builds a TrackGeometry; implementations may throw any checked exception.
 */
package pl.fennoria.speedwaychallenge26.core.model.common.track;

public interface TrackFactory {
    TrackGeometry create() throws Exception;
}
