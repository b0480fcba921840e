/** Stand-in for the networking SDK's advertising-id lookup (not the real SDK): a random UUID made once and kept in SharedPreferences. */
package sdk.core.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceUtils {
    public static synchronized String getAdvertisingId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("sdk_core", Context.MODE_PRIVATE);
        String id = prefs.getString("advertising_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("advertising_id", id).apply();
        }
        return id;
    }
}
