/*
 * Receives every message GameServerClient reads from the lobby, on the client's read thread.
 */
package pl.fennoria.speedwaychallenge26.gameServer;

import pl.fennoria.speedwaychallenge26.core.messages.OnlineMessage;

public interface MessageListener {
    void onMessage(OnlineMessage message);
}
