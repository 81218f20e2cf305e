/*
 * Stores a list of waypoints with two integer identifiers and converts them to and from libGDX
 * JSON under fixed keys. A LinePath for steering is built from the waypoints on the first getPath
 * call and reused after that.
 */
package pl.fennoria.speedwaychallenge26.core.model.common.track;

import com.badlogic.gdx.ai.steer.utils.paths.LinePath;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class TrackWaypoints implements Json.Serializable {

    private static final String WAYPOINTS_KEY = "waypoints";
    private static final String X_IDENTIFIER_KEY = "xIdentifier";
    private static final String Y_IDENTIFIER_KEY = "yIdentifier";
    private Array<Vector2> waypoints;
    private int xIdentifier, yIdentifier;
    private LinePath<Vector2> path;

    public void set(Array<Vector2> waypoints, int xIdentifier, int yIdentifier) {
        this.waypoints = waypoints;
        this.xIdentifier = xIdentifier;
        this.yIdentifier = yIdentifier;
    }

    /**
     * Built once from the waypoints held at the first call; a later set call does not rebuild a
     * path that already exists.
     */
    public LinePath<Vector2> getPath() {
        if (path == null) {
            path = new LinePath<>(waypoints);
        }
        return path;
    }

    public int getXIdentifier() {
        return xIdentifier;
    }

    public int getYIdentifier() {
        return yIdentifier;
    }

    @Override
    public void write(Json json) {
        json.writeValue(X_IDENTIFIER_KEY, xIdentifier);
        json.writeValue(Y_IDENTIFIER_KEY, yIdentifier);
        json.writeValue(WAYPOINTS_KEY, waypoints, Array.class, Vector2.class);
    }

    /**
     * Fields are looked up by key, so the order used in write does not matter. Both identifier
     * keys must be present, because the Integer results are unboxed into set's int parameters.
     */
    @Override
    public void read(Json json, JsonValue jsonData) {
        set(json.readValue(WAYPOINTS_KEY, Array.class, Vector2.class, jsonData),
                json.readValue(X_IDENTIFIER_KEY, Integer.class, jsonData),
                json.readValue(Y_IDENTIFIER_KEY, Integer.class, jsonData));
    }

}
