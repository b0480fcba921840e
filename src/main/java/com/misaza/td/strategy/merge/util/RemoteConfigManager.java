/*
 * Lazily creates a single wrapper around FirebaseRemoteConfig, with developer mode off and in-app
 * defaults loaded from an XML resource. fetchConfig requests values with a one-hour cache. Whether
 * the fetched values become active right away depends on its argument; otherwise activateFetched
 * must be called later.
 */
package com.misaza.td.strategy.merge.util;

import com.misaza.td.strategy.mergemod.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class RemoteConfigManager {

    private static RemoteConfigManager instance;
    FirebaseRemoteConfig remoteConfig;

    private RemoteConfigManager() {
    }

    public static RemoteConfigManager getInstance() {
        // The first call builds the instance and runs setUp, so remoteConfig is set before any
        // caller receives the object.
        if (instance == null) {
            instance = new RemoteConfigManager();
            instance.setUp();
        }
        return instance;
    }

    private void setUp() {
        FirebaseRemoteConfigSettings remoteConfigSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setConfigSettings(remoteConfigSettings);
        // These defaults supply values until a fetch is activated.
        remoteConfig.setDefaults(R.xml.remote_config_defaults);
    }

    public boolean activateFetched() {
        return remoteConfig.activateFetched();
    }

    public void fetchConfig(boolean immediate) {
        long cacheExpiration = 3600; // 1 hour in seconds.
        // If your app is using developer mode, cacheExpiration is set to 0, so each fetch will
        // retrieve values from the service.
        if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }
        // immediate=true activates the result once the fetch succeeds. false leaves it for a later
        // activateFetched call.
        remoteConfig.fetch(cacheExpiration)
            .addOnCompleteListener(new RemoteConfigFetchListener(this, immediate));
    }
}
