/*
 * Asset loader that returns a text file's contents with leading and trailing whitespace trimmed.
 * loadAsync reads the text into a field on the worker thread, and loadSync hands it over and
 * clears the field. A missing file or a read error is logged, not thrown, which leaves the field
 * null, so loadSync then returns null.
 */
package pl.fennoria.speedwaychallenge26.core.assets;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

import pl.fennoria.speedwaychallenge26.core.logging.Logger;

public class StringLoader extends AsynchronousAssetLoader<String, StringLoader.StringLoaderParameters> {
    private String loadedText;

    public StringLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, StringLoaderParameters parameter) {
        readTextAsync(manager, fileName, file, parameter);
    }

    @Override
    public String loadSync(AssetManager manager, String fileName, FileHandle file, StringLoaderParameters parameter) {
        return takeText(manager, fileName, file, parameter);
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, StringLoaderParameters parameter) {
        return listDependencies(fileName, file, parameter);
    }

    public void readTextAsync(AssetManager manager, String fileName, FileHandle file, StringLoaderParameters parameter) {
        // Reset first so that, if this read fails, text from a previous load is not handed out.
        loadedText = null;
        Logger.logInfo("Reading file: " + file.path());
        if (file.exists()) {
            try {
                String encoding = "UTF-8";
                // Without parameters the local UTF-8 default applies; with parameters their
                // encoding field is used, which also defaults to UTF-8.
                if (parameter != null) {
                    encoding = parameter.encoding;
                }
                // Because of the trim, the stored text never starts or ends with whitespace; for
                // example, a trailing newline is dropped.
                loadedText = file.readString(encoding).trim();
            } catch (Exception e) {
                Logger.logException("Unable to read file: " + file.path(), e);
            }
        } else {
            Logger.logError("File not found: " + file.path());
        }
    }

    public String takeText(AssetManager manager, String fileName, FileHandle file, StringLoaderParameters parameter) {
        String tmp = this.loadedText;
        // Cleared so the loader doesn't keep the string after handing it over.
        this.loadedText = null;
        return tmp;
    }

    public Array<AssetDescriptor> listDependencies(String fileName, FileHandle file, StringLoaderParameters parameter) {
        // Null means the asset manager has no dependencies to load first.
        return null;
    }

    public static class StringLoaderParameters extends AssetLoaderParameters<String> {
        public String encoding = "UTF-8";
    }
}
