package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config (not the real SDK): the getters answer from the defaults
 * read from the XML resource given to setDefaults; a fetch finds no newer values.
 */
public class FirebaseRemoteConfig {

    private static final String TAG = "FirebaseRemoteConfig";
    private static FirebaseRemoteConfig sInstance;

    private final Map<String, String> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig();
        }
        return sInstance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(settings);
    }

    public synchronized void setDefaults(int xmlRes) {
        defaults.clear();
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            XmlResourceParser parser = app.getResources().getXml(xmlRes);
            String tag = null;
            String key = null;
            String value = null;
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (type == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText().trim();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                } else if (type == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        defaults.put(key, value == null ? "" : value);
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
            parser.close();
        } catch (Exception e) {
            Log.e(TAG, "setDefaults failed", e);
        }
        Log.i(TAG, "setDefaults " + defaults);
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        Log.i(TAG, "fetch cacheExpiration=" + cacheExpirationSeconds + ": no newer values");
        // Never contacts a server and always succeeds at once, unlike Firebase, which fetches over
        // the network and may fail or be throttled.
        return new Task<>(true);
    }

    public boolean activateFetched() {
        Log.i(TAG, "activateFetched: nothing new");
        // Always false because nothing is ever fetched; Firebase returns true when fetched values
        // replace the active ones.
        return false;
    }

    public synchronized String getString(String key) {
        String value = defaults.get(key);
        return value == null ? "" : value;
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    public boolean getBoolean(String key) {
        String value = getString(key).trim().toLowerCase();
        // Accepts fewer true forms than Firebase, whose pattern also takes t and y.
        return value.equals("true") || value.equals("1") || value.equals("yes") || value.equals("on");
    }
}
