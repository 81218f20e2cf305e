/*
 * Holds a set of waypoint paths with two indexes on path identifiers, and picks a random next
 * path, falling back to any path when nothing matches. load must run before pickPath because it
 * builds both maps. read goes through load, so paths restored from JSON are indexed the same way.
 * The offset and prediction time are stored and serialized but not used in this class.
 */
package pl.fennoria.speedwaychallenge26.core.model.common.track;

import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class TrackPathPlan implements Json.Serializable{
    private static final String PATHS_KEY = "paths";
    private static final String PATH_OFFSET_KEY = "pathOffset";
    private static final String PREDICTION_TIME_KEY = "predictionTime";
    private Array<TrackWaypoints> paths;
    private float pathOffset;
    private float predictionTime;
    private HashMap<Integer, Array<TrackWaypoints>> pathsByStart;
    private HashMap<Integer, Array<TrackWaypoints>> pathsByEnd;

    /**
     * Each path goes into two buckets, one keyed by its X identifier and one by its Y identifier.
     * Paths sharing an identifier share a bucket, kept in input order.
     */
    public void load(Array<TrackWaypoints> paths, float pathOffset, float predictionTime) {
        pathsByStart = new HashMap<>();
        pathsByEnd = new HashMap<>();
        for (TrackWaypoints path : paths) {
            Array<TrackWaypoints> list = pathsByStart.get(path.getXIdentifier());
            if (list == null) {
                list = new Array<>();
                pathsByStart.put(path.getXIdentifier(), list);
            }
            list.add(path);
            list = pathsByEnd.get(path.getYIdentifier());
            if (list == null) {
                list = new Array<>();
                pathsByEnd.put(path.getYIdentifier(), list);
            }
            list.add(path);
        }
        this.paths = paths;
        this.pathOffset = pathOffset;
        this.predictionTime = predictionTime;
    }

    /**
     * With a previous path, draws uniformly from the paths whose Y identifier equals its Y
     * identifier, or with ignoreEnd from those whose X identifier equals its X identifier. If
     * lastPath is null or no bucket matches, it picks from all paths; an empty path array makes
     * nextInt throw.
     */
    public TrackWaypoints pickPath(TrackWaypoints lastPath, boolean ignoreEnd) {
        Random random = new RandomXS128();
        if (lastPath != null) {
            HashMap<Integer, Array<TrackWaypoints>> map = pathsByEnd;
            int id = lastPath.getYIdentifier();
            if (ignoreEnd) {
                map = pathsByStart;
                id = lastPath.getXIdentifier();
            }
            for (Map.Entry<Integer, Array<TrackWaypoints>> entry : map.entrySet()) {
                // The Integer key is unboxed here, so values are compared, not object identity.
                if (entry.getKey() == id) {
                    Array<TrackWaypoints> matchingPaths = entry.getValue();
                    return matchingPaths.get(random.nextInt(matchingPaths.size));
                }
            }
        }
        int index = random.nextInt(paths.size);
        return paths.get(index);
    }

    public float getPathOffset() {
        return pathOffset;
    }

    public float getPredictionTime() {
        return predictionTime;
    }

    @Override
    public void write(Json json) {
        json.writeValue(PATH_OFFSET_KEY, pathOffset, Float.class);
        json.writeValue(PREDICTION_TIME_KEY, predictionTime, Float.class);
        json.writeValue(PATHS_KEY, paths, Array.class, TrackWaypoints.class);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        load(json.readValue(PATHS_KEY, Array.class, TrackWaypoints.class, jsonData),
                json.readValue(PATH_OFFSET_KEY, Float.class, jsonData),
                json.readValue(PREDICTION_TIME_KEY, Float.class, jsonData));
    }
}
