/** Stand-in for the growth SDK's device info (not the real SDK): a random UUID made once and kept in SharedPreferences. */
package lib.core.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

public class DeviceInfo {
    public static synchronized String getUuid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("sdk_core", Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    // Feedback subject tag: the first block of the UUID.
    public static String getSubjectTag(Context context) {
        return getUuid(context).substring(0, 8);
    }

    public static String getDeviceTag(Context context) {
        return Build.DEVICE;
    }
}
