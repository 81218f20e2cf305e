/*
 * Control state for a remotely driven rider: its empty InputAdapter takes no local input, and its
 * flags are loaded from network input holders.
 */
package pl.fennoria.speedwaychallenge26.gameServer.onlineMatch;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputProcessor;

import pl.fennoria.speedwaychallenge26.core.messages.ShortRefHolder;
import pl.fennoria.speedwaychallenge26.core.race.ControlState;

public class OnlineMatchState extends ControlState {
    @Override
    public InputProcessor createInputProcessor() {
        return new InputAdapter();
    }

    public void applyUpdate(ShortRefHolder holder) {
        loadFrom(holder.getFlags());
    }
}
