/** Stand-in for Facebook's AudienceNetworkAds (not the real SDK): initialises at once, no ad network. */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class AudienceNetworkAds {
    private static boolean initialized;

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public static class InitResult {
        private final String message;

        InitResult(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    public static class InitSettingsBuilder {
        private InitListener listener;

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        public void initialize() {
            initialized = true;
            Log.d("AudienceNetworkAds", "initialized");
            // Reports at once and needs a listener set, while the real SDK initialises in the
            // background and takes none.
            listener.onInitialized(new InitResult("Initialized (stand-in)"));
        }
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }
}
