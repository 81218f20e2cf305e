/*
 * Checked exception caught around markRiderReady when the ready signal's user isn't found.
 */
package pl.fennoria.speedwaychallenge26.gameServer.onlineMatch;

public class UserNotFoundException extends Exception {
}
