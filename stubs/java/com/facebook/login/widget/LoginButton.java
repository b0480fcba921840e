package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginResult;

import java.util.List;

/**
 * Stand-in for Facebook's sign-in button (not the real SDK): a click signs in a stand-in user at
 * once, handing the callback manager a RESULT_OK sign-in result.
 */
public class LoginButton extends Button {
    private CallbackManager callbackManager;

    public LoginButton(Context context) {
        super(context);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReadPermissions(List<String> permissions) {
        Log.i("LoginButton", "setReadPermissions " + permissions);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        ((CallbackManager.Forwarder) callbackManager).callback = callback;
    }

    public DefaultAudience getDefaultAudience() {
        return DefaultAudience.FRIENDS;
    }

    public LoginBehavior getLoginBehavior() {
        return LoginBehavior.NATIVE_WITH_FALLBACK;
    }

    @Override
    public boolean performClick() {
        Log.i("LoginButton", "performClick: signing in the stand-in user");
        // Signs in at once with RESULT_OK and null data; the Facebook button opens a sign-in flow
        // whose result arrives later through onActivityResult.
        callbackManager.onActivityResult(CallbackManager.Forwarder.LOGIN_REQUEST, Activity.RESULT_OK, null);
        return true;
    }
}
