/*
 * Loads the riding physics config text through its own asset manager and parses it into a
 * RidingPhysics with libGDX Json. Callers queue the file with queueConfig, drive loading with
 * update or finishLoading, and then call readRidingPhysics. readRidingPhysics parses the file once
 * and unloads it, so another read needs queueConfig again.
 */
package pl.fennoria.speedwaychallenge26.core.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.utils.Json;

import java.io.IOException;

public class RidingPhysicsAssets {
    private static final String configDir = "data/config/";
    private static final String physicsPath = configDir + "ridingPhysics.txt";

    private final AssetManager assetManager;

    public RidingPhysicsAssets(FileHandleResolver fileResolver) {
        // Default loaders are turned off, so only the String loader registered below can load
        // anything.
        assetManager = new AssetManager(fileResolver, false);

        assetManager.setLoader(String.class, new StringLoader(fileResolver));
    }

    public void queueConfig() {
        // Skips the load call for a path that is already queued or loaded.
        if (!assetManager.contains(physicsPath)) {
            assetManager.load(physicsPath, String.class);
        }
    }

    public boolean update() {
        return assetManager.update();
    }

    public void finishLoading() {
        assetManager.finishLoading();
    }

    public RidingPhysics readRidingPhysics() throws Exception {
        if (!assetManager.isLoaded(physicsPath)) {
            throw new IOException(physicsPath + " file is not loaded!");
        }

        String physicsJson = assetManager.get(physicsPath);

        Json json = new Json();
        // JSON keys are matched to field names, leading underscore included. Fields whose keys are
        // absent keep their initializer values.
        RidingPhysics result = json.fromJson(RidingPhysics.class, physicsJson);

        //unload physics ridingPhysics
        assetManager.unload(physicsPath);

        return result;
    }

    public void unloadConfig() {
        // The guard is needed because readRidingPhysics may already have unloaded the file.
        if(assetManager.isLoaded(physicsPath)){
            assetManager.unload(physicsPath);
        }
    }

    public void dispose(){
        assetManager.dispose();
    }
}
