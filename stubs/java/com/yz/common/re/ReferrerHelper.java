/** Stand-in for the install-referrer helper (not the real library): the referrer stored by ServerSyncScheduler.storeAndRequest, "" when none. */
package com.yz.common.re;

import android.content.Context;

import sdk.core.util.common.SourcePrefs;

public class ReferrerHelper {
    public static String getReferrer(Context context) {
        return SourcePrefs.getInstance(context).getRequestData();
    }
}
