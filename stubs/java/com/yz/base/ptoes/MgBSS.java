/** Stand-in for the background sync service starter (not the real library): logs what it gets. */
package com.yz.base.ptoes;

import android.content.Context;
import android.util.Log;

public class MgBSS {
    public static void start(Context context, boolean force) {
        Log.d("MgBSS", "start " + force);
    }

    public static void refresh(Context context, boolean force) {
        Log.d("MgBSS", "refresh " + force);
    }
}
