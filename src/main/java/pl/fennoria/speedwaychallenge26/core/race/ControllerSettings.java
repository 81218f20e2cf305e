/*
 * Stores which controller each of four riders uses, in a libGDX Preferences store named after the
 * mode, so each mode keeps its own assignments. loadAll reads riders 1 through 4 into a map keyed
 * by rider number. save writes one rider and flushes at once so the value reaches storage.
 */
package pl.fennoria.speedwaychallenge26.core.race;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.HashMap;
import java.util.Map;

public class ControllerSettings {
    private final String prefsName;
    private static final String riderKeyPrefix = "playerControllerRiderNo";
    private static final int RIDER_COUNT = 4;

    public ControllerSettings(String modeName) {
        // For example, a mode name of Race gives a store named SC26_RaceControllers.
        this.prefsName = "SC26_" + modeName + "Controllers";
    }

    private static String riderKey(int riderNo) { return riderKeyPrefix + riderNo; }

    private int readController(Preferences prefs, int riderNo) {
        boolean missing = !prefs.contains(riderKey(riderNo));
        // When its key is absent, rider 1 defaults to controller 1 and every other rider to 0. An
        // empty store therefore assigns a controller to the first rider only.
        if (riderNo == 1 && missing) return 1;
        return prefs.getInteger(riderKey(riderNo), 0);
    }

    private Preferences openPreferences() { return Gdx.app.getPreferences(prefsName); }

    public Map<Integer, Integer> loadAll() {
        Map<Integer, Integer> controllers = new HashMap<>();
        Preferences prefs = openPreferences();
        for (int i = 1; i <= RIDER_COUNT; i++) {
            controllers.put(i, readController(prefs, i));
        }
        return controllers;
    }

    public void save(int riderNo, int controller) {
        Preferences prefs = openPreferences();
        prefs.putInteger(riderKey(riderNo), controller);
        prefs.flush();
    }
}
