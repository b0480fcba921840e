package com.pushmsg.sypj;

import android.content.Context;
import android.util.Log;

/** Stand-in for the push SDK's entry point (not the real SDK): logs the start. */
public class Utils {

    private static Utils sInstance;

    public static synchronized Utils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Utils();
        }
        return sInstance;
    }

    public void initTui() {
        Log.i("Utils", "initTui");
    }
}
