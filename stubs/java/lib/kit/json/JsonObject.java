package lib.kit.json;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/** Stand-in for the networking SDK's JSON object: a thin wrapper of org.json.JSONObject (not the real SDK). */
public class JsonObject {
    private final JSONObject json;

    public JsonObject() {
        json = new JSONObject();
    }

    public JsonObject(String text) throws JsonException {
        try {
            json = new JSONObject(text);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    private JsonObject(JSONObject json) {
        this.json = json;
    }

    public int getInt(String name) throws JsonException {
        try {
            return json.getInt(name);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public long getLong(String name) throws JsonException {
        try {
            return json.getLong(name);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public String getString(String name) throws JsonException {
        try {
            return json.getString(name);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public Object get(String name) throws JsonException {
        try {
            return json.get(name);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public JsonObject getJsonObject(String name) throws JsonException {
        try {
            return new JsonObject(json.getJSONObject(name));
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public JsonObject optJsonObject(String name) {
        JSONObject o = json.optJSONObject(name);
        return o == null ? null : new JsonObject(o);
    }

    public String optString(String name) {
        return json.optString(name);
    }

    public long optLong(String name) {
        return json.optLong(name);
    }

    public JsonObject put(String name, Object value) throws JsonException {
        try {
            json.put(name, value instanceof JsonObject ? ((JsonObject) value).json : value);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
        return this;
    }

    public Iterator<String> keys() {
        return json.keys();
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
