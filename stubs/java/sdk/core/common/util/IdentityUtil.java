/** Stand-in for the networking SDK's identity helper (not the real SDK): the stored advertising-id stand-in and the session id. */
package sdk.core.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import sdk.core.base.util.DeviceUtils;

public class IdentityUtil {
    // { advertising id, session id }
    public static String[] getIdPair(Context context) {
        return new String[]{DeviceUtils.getAdvertisingId(context), AppInfoStore.getInstance(context).getSessionToken()};
    }

    // The "hf" flag: set for a debuggable build.
    public static boolean checkFlag(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    // The pre-step before the shift and Base64: identity, so EUD(EUDD(x)) == x.
    public static String transform(String text) {
        return text;
    }
}
