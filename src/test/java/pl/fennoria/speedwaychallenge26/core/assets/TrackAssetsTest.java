/*
 * The shipped data under data/: the oval track and the riding physics load through TrackAssets and
 * RidingPhysicsAssets with a plain file resolver, and the track answers the race's queries; a
 * layout cut short is refused.
 */
package pl.fennoria.speedwaychallenge26.core.assets;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.zip.DataFormatException;

import org.junit.jupiter.api.Test;

import pl.fennoria.speedwaychallenge26.core.messages.ArrayOutputStream;
import pl.fennoria.speedwaychallenge26.core.model.common.track.TrackData;
import pl.fennoria.speedwaychallenge26.core.model.common.track.TrackGeometry;
import pl.fennoria.speedwaychallenge26.core.model.common.track.TrackMap;

class TrackAssetsTest {

    /**
     * The absolute working directory; every data/ path in this class resolves against it, so the
     * tests must run from the directory that holds data/.
     */
    private static final File ROOT = new File("").getAbsoluteFile();
    /**
     * Builds each handle straight from a java.io.File under ROOT, so the asset classes read the
     * shipped files from disk by plain relative names such as data/trackMaps/oval.map.
     */
    private static final FileHandleResolver RESOLVER = name -> new FileHandle(new File(ROOT, name));

    @Test
    void shippedOvalLoadsAndAnswersTrackQueries() throws Exception {
        // The oval has to be listed among the track names before it is loaded by that name.
        TrackAssets assets = new TrackAssets(RESOLVER);
        assertTrue(Arrays.asList(assets.listTrackNames()).contains("oval"));
        assets.loadTrackBlocking("oval", true, true, true);
        // The map, elements and paths are all read after the blocking load; the fourth constructor
        // argument is left null.
        TrackData track = new TrackData(assets.readTrackMap(), assets.readTrackElements(), assets.readTrackPaths(), null);
        // Dispose comes only after the three reads, and the TrackData built from them is still
        // queried afterwards.
        assets.dispose();

        TrackGeometry geometry = track.getBoundaries();
        TrackMap grid = track.getLayout();
        // A point known to lie on the riding line: the start of segment 5 of the path that
        // pickPath returns for (null, false).
        Vector2 onLine = track.getAiPaths().getRidePaths().pickPath(null, false).getPath().getSegments().get(5).getBegin();
        // isOnTrack is the race's "beyond the fence" test: false on the line, true past the fence.
        assertFalse(geometry.isOnTrack(onLine));
        // A point well south of the oval, at (0, -50), counts as beyond the fence.
        assertTrue(geometry.isOnTrack(new Vector2(0, -50)));
        assertFalse(geometry.isInsideTrack(onLine));
        assertTrue(grid.isInside(onLine));
        // The layout grid reports a height of exactly 0.5 at the riding-line point.
        assertEquals(0.5f, grid.heightAt(onLine));

        // The start centre is the infield case: inside the track boundary and the track area, yet
        // neither beyond the fence nor on the layout grid.
        Vector2 infield = geometry.getStartCenter();
        assertTrue(geometry.isInsideTrack(infield));
        assertTrue(track.getArea().contains(infield));
        assertFalse(geometry.isOnTrack(infield));
        assertFalse(grid.isInside(infield));

        // Every gate of four lies on the surface inside the finish sector the riders start in.
        for (int gate = 1; gate <= 4; gate++) {
            // Slot rectangles are fetched for gate numbers 1 to 4 out of four riders, and each one
            // is tested at its centre.
            Vector2 slot = geometry.getGridSlot(gate, 4).getCenter(new Vector2());
            // Both conditions sit in one assertion so a failure message names the gate.
            assertTrue(!geometry.isOnTrack(slot) && grid.isInside(slot), "gate " + gate);
            assertTrue(geometry.getPitLane().contains(slot), "gate " + gate);
        }
    }

    @Test
    void layoutCutShortIsRefused() throws Exception {
        byte[] layout = Files.readAllBytes(new File(ROOT, "data/trackMaps/oval.map").toPath());
        // Integer division keeps the first half of the file; for a 1001-byte file that is 500
        // bytes.
        byte[] half = Arrays.copyOf(layout, layout.length / 2);

        // The preemptive timeout runs the decode on another thread and abandons it after 10
        // seconds, so a decode that never ends fails the test instead of stalling the run.
        assertTimeoutPreemptively(Duration.ofSeconds(10),
                () -> assertThrows(DataFormatException.class, () -> new TrackMap(half)));
    }

    @Test
    void shippedPhysicsEqualTheCodeDefaults() throws Exception {
        RidingPhysicsAssets assets = new RidingPhysicsAssets(RESOLVER);
        // The config has to be queued, then loaded by finishLoading, before readRidingPhysics can
        // return it.
        assets.queueConfig();
        assets.finishLoading();
        RidingPhysics physics = assets.readRidingPhysics();
        assets.dispose();

        // The two objects are compared through their serialised bytes rather than through equals,
        // so any field that writeObject writes must match the constructor defaults.
        assertArrayEquals(written(new RidingPhysics()), written(physics));
    }

    /**
     * Serialises one RidingPhysics through ArrayOutputStream into memory, giving a byte array that
     * assertArrayEquals can compare.
     */
    private static byte[] written(RidingPhysics physics) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ArrayOutputStream out = new ArrayOutputStream(bytes)) {
            physics.writeObject(out);
        }
        // The bytes are taken only after the try block has closed the ArrayOutputStream.
        return bytes.toByteArray();
    }
}
