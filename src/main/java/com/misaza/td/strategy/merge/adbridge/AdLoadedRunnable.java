/*
 * Deferred task that tells Unity, through UnityAdBridge.onAdLoaded, that an ad of its stored type
 * is loaded.
 */
package com.misaza.td.strategy.merge.adbridge;

final class AdLoadedRunnable implements Runnable {
    final int adType;

    AdLoadedRunnable(int type) {
        adType = type;
    }

    @Override
    public void run() {
        UnityAdBridge.onAdLoaded(adType);
    }
}
