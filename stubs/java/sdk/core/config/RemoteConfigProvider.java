package sdk.core.config;

import android.content.Context;

/** Stand-in for the analytics SDK's remote-config provider (not the real SDK). */
public class RemoteConfigProvider {

    private final int id;

    public RemoteConfigProvider(Context context, int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "RemoteConfigProvider(" + id + ")";
    }
}
