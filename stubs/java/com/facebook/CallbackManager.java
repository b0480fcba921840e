package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.login.LoginResult;

/** Stand-in for Facebook's CallbackManager (not the real SDK): passes sign-in results on to the registered callback. */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new Forwarder();
        }
    }

    /** A sign-in result (request code LOGIN_REQUEST): RESULT_OK signs in the stand-in user, anything else is a cancel. */
    class Forwarder implements CallbackManager {
        public static final int LOGIN_REQUEST = 64206;
        public static final String STAND_IN_USER_ID = "100000000000001";
        public FacebookCallback<LoginResult> callback;

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            Log.i("CallbackManager", "onActivityResult " + requestCode + " " + resultCode);
            if (requestCode != LOGIN_REQUEST || callback == null) {
                return false;
            }
            if (resultCode == Activity.RESULT_OK) {
                AccessToken token = new AccessToken(STAND_IN_USER_ID);
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
            } else {
                callback.onCancel();
            }
            return true;
        }
    }
}
