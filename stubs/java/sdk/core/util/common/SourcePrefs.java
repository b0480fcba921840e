/** Stand-in for the networking SDK's install-source store (not the real SDK): values kept in SharedPreferences through PrefsHelper. */
package sdk.core.util.common;

import android.content.Context;

import sdk.core.util.prefs.PrefsHelper;

public class SourcePrefs extends PrefsHelper {
    private SourcePrefs(Context context) {
        super(context);
    }

    public static SourcePrefs getInstance(Context context) {
        return new SourcePrefs(context);
    }

    public String getSource() {
        return prefs.getString("source", "");
    }

    public void setSource(String source) {
        prefs.edit().putString("source", source).apply();
    }

    public void setTag(String tag) {
        prefs.edit().putString("tag", tag).apply();
    }

    // The stored install referrer (JSON) sent with the source request.
    public String getRequestData() {
        return prefs.getString("request_data", "");
    }

    public void setRequestData(String data) {
        prefs.edit().putString("request_data", data).apply();
    }

    // Seconds between source requests once a source is stored: one day.
    public long getRequestInterval() {
        return 24 * 3600;
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getFirstTimestamp() {
        return getLong("first_timestamp", 0);
    }

    public void setFirstTimestamp(long time) {
        putLong("first_timestamp", time);
    }

    public void setLatestTimestamp(long time) {
        putLong("latest_timestamp", time);
    }

    public boolean isTagReported() {
        return getBoolean("tag_reported", false);
    }

    public void markTagReported() {
        putBoolean("tag_reported", true);
    }
}
