/*
 * Asset loader that returns a file's whole contents as a byte array. The asset manager calls
 * loadAsync on a worker thread, which reads the file into the buffer field, and then loadSync,
 * which hands that buffer over and clears it. The public readAsync and takeBytes do that work. The
 * empty parameter class exists only to fill the loader's generic type.
 */
package pl.fennoria.speedwaychallenge26.core.assets;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

public class ByteArrayLoader extends AsynchronousAssetLoader<byte[], ByteArrayLoader.ByteLoaderParameters> {
    /**
     * Carries the bytes from the async step to the sync step, so one instance holds one file's
     * data at a time.
     */
    private byte[] buffer;

    public ByteArrayLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    public void readAsync(AssetManager manager, String fileName, FileHandle file, ByteLoaderParameters parameter) {
        buffer = null;
        buffer = file.readBytes();
    }

    public byte[] takeBytes(AssetManager manager, String fileName, FileHandle file, ByteLoaderParameters parameter) {
        byte[] tmp = buffer;
        // Cleared so the loader doesn't keep the array alive after handing it over.
        buffer = null;
        return tmp;
    }

    public Array<AssetDescriptor> listDependencies(String fileName, FileHandle file, ByteLoaderParameters parameter) {
        // Null tells the asset manager there are no dependencies to load first.
        return null;
    }

    @Override
    public byte[] loadSync(AssetManager manager, String fileName, FileHandle file, ByteLoaderParameters parameter) {
        return takeBytes(manager, fileName, file, parameter);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, ByteLoaderParameters parameter) {
        readAsync(manager, fileName, file, parameter);
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, ByteLoaderParameters parameter) {
        return listDependencies(fileName, file, parameter);
    }

    public static class ByteLoaderParameters extends AssetLoaderParameters<byte[]> {
    }
}
