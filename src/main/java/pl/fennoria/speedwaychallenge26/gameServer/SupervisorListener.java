/*
 * Callback through which SupervisorClient reports the supervisor's initialization response.
 */
package pl.fennoria.speedwaychallenge26.gameServer;

public interface SupervisorListener {
    void serverConnected(String name, int playerPort);
}
