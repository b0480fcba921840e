package com.google.firebase.remoteconfig;

/** Stand-in for Firebase Remote Config's info object (not the real SDK): holds the settings. */
public class FirebaseRemoteConfigInfo {

    private final FirebaseRemoteConfigSettings settings;

    FirebaseRemoteConfigInfo(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    /**
     * Firebase's info also gives the last fetch time and status.
     */
    public FirebaseRemoteConfigSettings getConfigSettings() {
        return settings;
    }
}
