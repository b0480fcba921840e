package vendor.toolkit.json;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/** Stand-in for the vendor toolkit's JSON object: a thin wrapper of org.json.JSONObject (not the real toolkit). */
public class JsonData {
    private final JSONObject json;

    public JsonData() {
        json = new JSONObject();
    }

    public JsonData(String text) throws JsonDataException {
        try {
            json = new JSONObject(text);
        } catch (JSONException e) {
            throw new JsonDataException(e);
        }
    }

    private JsonData(JSONObject json) {
        this.json = json;
    }

    public JsonData put(String name, Object value) throws JsonDataException {
        try {
            if (value instanceof JsonData) {
                value = ((JsonData) value).json;
            } else if (value instanceof JsonList) {
                value = ((JsonList) value).array;
            }
            json.put(name, value);
        } catch (JSONException e) {
            throw new JsonDataException(e);
        }
        return this;
    }

    public JsonData putInt(String name, int value) throws JsonDataException {
        return put(name, value);
    }

    public Iterator<String> keys() {
        return json.keys();
    }

    public Object get(String name) throws JsonDataException {
        try {
            return json.get(name);
        } catch (JSONException e) {
            throw new JsonDataException(e);
        }
    }

    public JsonData optJsonData(String name) {
        JSONObject o = json.optJSONObject(name);
        return o == null ? null : new JsonData(o);
    }

    JSONObject raw() {
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
