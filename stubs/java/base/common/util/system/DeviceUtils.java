/** Stand-in for the networking SDK's device helper (not the real SDK): hands on to sdk.core.common.util.DeviceUtils. */
package base.common.util.system;

import android.content.Context;

public class DeviceUtils {
    public interface CompleteListener {
        void onComplete();
    }

    // Stands in for a missing advertising id: the stored device UUID.
    public static String getFallbackId(Context context) {
        return getDeviceId(context);
    }

    public static String getAndroidId(Context context) {
        return sdk.core.common.util.DeviceUtils.getUserId(context);
    }

    public static String getClientVersion(Context context) {
        return sdk.core.common.util.DeviceUtils.getVersionName(context);
    }

    public static String getDeviceId(Context context) {
        return sdk.core.common.util.DeviceUtils.getDeviceId(context);
    }

    public static int getNetworkType(Context context) {
        return sdk.core.common.util.DeviceUtils.getNetworkType(context);
    }
}
