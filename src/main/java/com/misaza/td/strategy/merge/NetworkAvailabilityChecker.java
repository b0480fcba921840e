/*
 * Connectivity check that createHttpClient gives to CacheControlInterceptor. It returns true only
 * when there is an active network and that network is available. It reads MyApplication.instance,
 * so it needs the application to have been created.
 */
package com.misaza.td.strategy.merge;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.misaza.td.strategy.merge.api.interceptor.CacheControlInterceptor;

final class NetworkAvailabilityChecker implements CacheControlInterceptor.ConnectivityChecker {
    @Override
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isAvailable();
    }
}
