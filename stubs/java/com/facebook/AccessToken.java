package com.facebook;

import android.util.Log;

/** Stand-in for Facebook's access token (not the real SDK): the signed-in stand-in user, kept as the current token. */
public class AccessToken {
    private static AccessToken current;
    private final String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        // Memory only; the real SDK also persists the token.
        current = token;
        Log.i("AccessToken", "current user " + (token == null ? null : token.userId));
    }
}
