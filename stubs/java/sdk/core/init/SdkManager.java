package sdk.core.init;

import android.content.Context;
import android.util.Log;

/** Stand-in for the analytics SDK's entry point (not the real SDK): logs the settings it is started with. */
public class SdkManager {

    private static SdkManager sInstance;
    private SdkConfig config;

    public static synchronized SdkManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SdkManager();
        }
        return sInstance;
    }

    public static SdkManager current() {
        return sInstance;
    }

    public void init(SdkConfig config) {
        this.config = config;
        Log.i("SdkManager", "init " + config.values);
    }

    public SdkConfig getConfig() {
        return config;
    }
}
