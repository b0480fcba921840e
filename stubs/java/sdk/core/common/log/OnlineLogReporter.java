package sdk.core.common.log;

import android.content.Context;
import android.util.Log;

import base.common.util.system.DeviceUtils;

/** Stand-in for the SDK's online log upload (not the real SDK): logs, then reports done at once. */
public class OnlineLogReporter {

    public static void report(Context context, DeviceUtils.CompleteListener listener) {
        Log.i("OnlineLogReporter", "report");
        listener.onComplete();
    }
}
