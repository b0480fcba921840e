package sdk.core.init;

import android.util.Log;

import sdk.core.config.RemoteConfigProvider;

/** Stand-in for the analytics SDK's remote-config registry (not the real SDK): logs the provider. */
public class RemoteConfigCenter {

    private static final RemoteConfigCenter INSTANCE = new RemoteConfigCenter();

    public static RemoteConfigCenter getInstance() {
        return INSTANCE;
    }

    public void setProvider(RemoteConfigProvider provider) {
        Log.i("RemoteConfigCenter", "setProvider " + provider);
    }
}
