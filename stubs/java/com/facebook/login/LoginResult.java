package com.facebook.login;

import com.facebook.AccessToken;

/** Stand-in for Facebook's sign-in result (not the real SDK): the signed-in user's token. */
public class LoginResult {
    /**
     * The Facebook SDK's result also carries the granted and denied permissions.
     */
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
