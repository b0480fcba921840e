/*
 * Deferred task that forwards its stored ad type to AdLoader.requestAd, so that
 * UnityAdBridge.loadAd can run the request on the UI thread.
 */
package com.misaza.td.strategy.merge.adbridge;

final class LoadAdRunnable implements Runnable {
    final int adType;

    LoadAdRunnable(int type) {
        adType = type;
    }

    @Override
    public void run() {
        AdLoader.requestAd(adType);
    }
}
