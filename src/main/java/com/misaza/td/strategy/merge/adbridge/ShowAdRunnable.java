/*
 * Deferred task that passes its stored ad type to AdLoader.showAd and discards the returned
 * success flag.
 */
package com.misaza.td.strategy.merge.adbridge;

final class ShowAdRunnable implements Runnable {
    final int adType;

    ShowAdRunnable(int type) {
        adType = type;
    }

    @Override
    public void run() {
        AdLoader.showAd(adType);
    }
}
