package com.facebook.login;

import android.util.Log;

import com.facebook.AccessToken;

/** Stand-in for Facebook's LoginManager (not the real SDK): keeps audience and behaviour; logOut clears the current token. */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private DefaultAudience defaultAudience;
    private LoginBehavior loginBehavior;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void setDefaultAudience(DefaultAudience defaultAudience) {
        this.defaultAudience = defaultAudience;
    }

    public void setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
    }

    public void logOut() {
        Log.i("LoginManager", "logOut (" + defaultAudience + ", " + loginBehavior + ")");
        // Only the token is cleared; the Facebook SDK's logOut also clears the current Profile.
        AccessToken.setCurrentAccessToken(null);
    }
}
