package vendor.toolkit.json;

import org.json.JSONArray;

/** Stand-in for the vendor toolkit's JSON array: a thin wrapper of org.json.JSONArray (not the real toolkit). */
public class JsonList {
    final JSONArray array = new JSONArray();

    public JsonList add(JsonData item) {
        array.put(item.raw());
        return this;
    }

    @Override
    public String toString() {
        return array.toString();
    }
}
