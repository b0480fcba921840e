package lib.kit.cache;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the networking SDK's cache (not the real SDK): each value is kept with Gson as a
 * JSON file {"expires": ms, "value": ...} in the app's cache folder, one file per (key, method, extra).
 */
public class CacheStore {
    public static void put(String key, long ttl, Object value, String method, String extra) {
        JsonObject entry = new JsonObject();
        entry.addProperty("expires", System.currentTimeMillis() + ttl);
        entry.add("value", new Gson().toJsonTree(value));
        try {
            Files.write(file(key, method, extra).toPath(), entry.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Log.w("CacheStore", "cannot write " + key + " " + method + ": " + e);
        }
    }

    /** The stored value as JSON text, or null when there is none or it has expired. */
    public static String load(String key, String method, String extra) {
        try {
            File f = file(key, method, extra);
            if (!f.exists()) {
                return null;
            }
            JsonObject entry = new JsonParser().parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            if (entry.get("expires").getAsLong() < System.currentTimeMillis()) {
                f.delete();
                return null;
            }
            JsonElement value = entry.get("value");
            return value.toString();
        } catch (Exception e) {
            Log.w("CacheStore", "cannot read " + key + " " + method + ": " + e);
            return null;
        }
    }

    private static File file(String key, String method, String extra) throws Exception {
        Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        File dir = new File(app.getCacheDir(), "kit-cache");
        dir.mkdirs();
        return new File(dir, URLEncoder.encode(key + "|" + method + "|" + extra, "UTF-8") + ".json");
    }
}
