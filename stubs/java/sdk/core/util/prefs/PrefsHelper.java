/** Stand-in for the networking SDK's preferences helper (not the real SDK): values kept in SharedPreferences; SourcePrefs builds on it. */
package sdk.core.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    protected final SharedPreferences prefs;

    protected PrefsHelper(Context context) {
        prefs = context.getSharedPreferences("sdk_core", Context.MODE_PRIVATE);
    }

    public static PrefsHelper getInstance(Context context) {
        return new PrefsHelper(context);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
