/*
 * Handles the outcome of a Facebook login for the owning activity. On success with a login button
 * present, it starts the app login and a friends fetch with the returned access token. Otherwise,
 * and on cancel or error, it reports the result through FacebookLoginHelper.showLoginResult.
 */
package com.misaza.td.strategy.merge;

import com.misaza.td.strategy.merge.util.FacebookLoginHelper;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    final UnityPlayerActivity owner;

    FacebookLoginCallback(UnityPlayerActivity host) {
        owner = host;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {

        // The success path needs owner.loginButton; when it is null, the result is reported with
        // false, the same flag the error path uses.
        if (owner.loginButton != null) {
            FacebookLoginHelper.loginWithFacebook(owner, loginResult.getAccessToken(),
                    owner.loginButton, owner.gotFbInfoCallback);

            // Runs right after the login request is started, with the same loginResult.getAccessToken() value.
            FacebookLoginHelper.fetchFriends(owner, loginResult.getAccessToken());
        } else {
            FacebookLoginHelper.showLoginResult(owner, owner.loginButton, false);
        }
    }

    @Override
    public void onCancel() {
        // Cancellation is the only path that passes true; the null-button and error paths pass
        // false.
        FacebookLoginHelper.showLoginResult(owner, owner.loginButton, true);
    }

    @Override
    public void onError(FacebookException error) {
        error.printStackTrace();
        FacebookLoginHelper.showLoginResult(owner, owner.loginButton, false);
    }
}
