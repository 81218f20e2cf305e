/*
 * Loads a named track's three files through its own asset manager: the .map and .elm files as raw
 * bytes, and the AI path file as JSON text. loadTrack records the name and queues the requested
 * files, update or finishLoading drive loading, and each read method parses its file and unloads
 * it (readMapBytes does not unload). Every path helper uses the stored trackName, so all reads and
 * unloadTrack refer to the name last passed to loadTrack.
 */
package pl.fennoria.speedwaychallenge26.core.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Json;

import java.io.File;
import java.io.IOException;

import pl.fennoria.speedwaychallenge26.core.model.common.track.TrackAIPaths;
import pl.fennoria.speedwaychallenge26.core.model.common.track.TrackGeometry;
import pl.fennoria.speedwaychallenge26.core.model.common.track.TrackMap;
import pl.fennoria.speedwaychallenge26.core.model.common.track.TrackReader;

public class TrackAssets implements Disposable {
    private static final String mapsDir = "data/trackMaps/";
    private static final String elementsDir = "data/trackElements/";
    private static final String pathsDir = "data/trackPaths/";
    private static final String ELM_EXTENSION = ".elm";

    private final AssetManager assetManager;

    /**
     * Set only by loadTrack and null until then, so a path built earlier contains the text "null".
     */
    private String trackName;

    public TrackAssets(FileHandleResolver fileResolver) {
        // Default loaders are turned off, so only the byte[] and String loaders registered below
        // can load anything.
        assetManager = new AssetManager(fileResolver, false);

        assetManager.setLoader(byte[].class, new ByteArrayLoader(fileResolver));
        assetManager.setLoader(String.class, new StringLoader(fileResolver));
    }

    public String[] listTrackNames() {
        // Reads the elements directory through the resolver's File, not through the asset manager,
        // and keeps only names ending in .elm.
        File[] files = assetManager.getFileHandleResolver().resolve(elementsDir).file().listFiles((file, s) -> s.endsWith(ELM_EXTENSION));
        assert files != null;

        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            String name = files[i].getName();

            //remove extension
            names[i] = name.substring(0, name.length() - ELM_EXTENSION.length());
        }

        return names;
    }

    public void loadTrack(String name, boolean loadMap, boolean loadTrackElements, boolean loadTrackPath) {
        // Must be set before the contains checks, because the path helpers read this field.
        trackName = name;

        // The contains checks skip files already queued or loaded, so repeated calls don't add
        // another reference to the same asset.
        if (loadMap && !assetManager.contains(mapPath())) {
            assetManager.load(mapPath(), byte[].class);
        }
        if (loadTrackElements && !assetManager.contains(elementsPath())) {
            assetManager.load(elementsPath(), byte[].class);
        }
        if (loadTrackPath && !assetManager.contains(pathsPath())) {
            assetManager.load(pathsPath(), String.class);
        }
    }

    public void loadTrackBlocking(String name, boolean loadMap, boolean loadTrackElements, boolean loadTrackPath) {
        loadTrack(name, loadMap, loadTrackElements, loadTrackPath);
        // Blocks until every queued asset is loaded, not only this track's files.
        assetManager.finishLoading();
    }

    public boolean update() {
        // Returns true once everything queued has finished; call it repeatedly for non-blocking
        // loading.
        return assetManager.update();
    }

    private String mapPath() {
        return mapPathFor(trackName);
    }

    private static String mapPathFor(String name) {
        return mapsDir + name + ".map";
    }

    private String elementsPath() {
        return elementsDir + trackName + ELM_EXTENSION;
    }

    private String pathsPath() {
        return pathsDir + trackName + ".json";
    }

    public TrackMap readTrackMap() throws Exception {
        String mapPath = mapPath();
        if (!assetManager.isLoaded(mapPath)) {
            throw new IOException("Track map file is not loaded!");
        }

        // The file is unloaded right after this, but the local array still holds the bytes. A
        // second readTrackMap throws until the map is loaded again.
        byte[] mapBytes = assetManager.get(mapPath);

        //unload map
        assetManager.unload(mapPath);

        TrackMap data = new TrackMap(mapBytes);
        return data;
    }

    public byte[] readMapBytes() {
        // Unlike readTrackMap, this neither checks nor unloads, so the map stays loaded.
        // AssetManager.get throws if the map was never loaded.
        return assetManager.get(mapPath());
    }

    public TrackGeometry readTrackElements() throws Exception {
        String elementsPath = elementsPath();
        if (!assetManager.isLoaded(elementsPath)) {
            throw new IOException("Track elements file is not loaded!");
        }

        byte[] byteArray = assetManager.get(elementsPath);

        //unload track
        assetManager.unload(elementsPath);

        //read track geometry
        TrackReader reader = new TrackReader(byteArray, true);
        return reader.create();
    }

    public TrackAIPaths readTrackPaths() throws Exception {
        String path = pathsPath();
        if (!assetManager.isLoaded(path)) {
            throw new IOException("Track paths file is not loaded!");
        }

        String pathsJson = assetManager.get(path);

        Json json = new Json();
        TrackAIPaths paths = json.fromJson(TrackAIPaths.class, pathsJson);

        //unload path
        assetManager.unload(path);

        return paths;
    }

    /**
     * Unloads only the files still loaded, so it also works after the read methods have released
     * theirs. It acts on the current trackName, so it must run before loadTrack switches to
     * another name.
     */
    public void unloadTrack() {
        String elementsPath = elementsPath();
        String mapPath = mapPath();
        String pathsPath = pathsPath();

        if (assetManager.isLoaded(elementsPath)) {
            assetManager.unload(elementsPath);
        }
        if (assetManager.isLoaded(mapPath)) {
            assetManager.unload(mapPath);
        }
        if (assetManager.isLoaded(pathsPath)) {
            assetManager.unload(pathsPath);
        }
    }

    @Override
    public void dispose() {
        assetManager.dispose();
    }
}
