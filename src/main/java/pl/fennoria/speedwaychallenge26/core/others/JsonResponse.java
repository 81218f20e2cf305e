/*
 * Parses a JSON text once with libGDX and reads nested values by a path of object keys, returning
 * null wherever the path breaks.
 */
package pl.fennoria.speedwaychallenge26.core.others;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class JsonResponse {

    private final JsonValue root;

    public JsonResponse(String json) {
        this.root = new JsonReader().parse(json);
    }

    public JsonResponse(JsonValue root) {
        this.root = root;
    }

    public String getString(String... keys) {
        JsonValue value = getValue(keys);
        if (value != null) {
            return value.asString();
        }
        return null;
    }

    public Long getLong(String... keys) {
        JsonValue value = getValue(keys);
        if (value != null) {
            return value.asLong();
        }
        return null;
    }

    /**
     * Each key steps one level down, so getString("a", "b") reads key b inside key a. With no keys
     * the root itself is returned.
     */
    public JsonValue getValue(String... keys) {
        if (root == null)
            return null;
        JsonValue value = root;
        for (String key : keys) {
            value = value.get(key);
            if (value == null) {
                break;
            }
        }
        return value;
    }
}
