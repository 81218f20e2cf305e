/*
 * Adds no state or behavior to IOException, so callers can catch it apart from other I/O failures.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class BadChecksumIOException extends IOException {

    // No necessary to override any method
}
