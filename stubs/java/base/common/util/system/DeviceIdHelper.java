/** Stand-in for the networking SDK's id helper (not the real SDK): hands on to sdk.core.common.util.IdentityUtil. */
package base.common.util.system;

import android.content.Context;

import sdk.core.common.util.IdentityUtil;

public class DeviceIdHelper {
    public static String[] getAdIds(Context context) {
        return IdentityUtil.getIdPair(context);
    }

    public static boolean isFlagged(Context context) {
        return IdentityUtil.checkFlag(context);
    }

    public static String encode(String text) {
        return IdentityUtil.transform(text);
    }
}
