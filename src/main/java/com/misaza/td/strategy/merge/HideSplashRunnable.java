/*
 * Calls the activity's onHideSplash and silently drops any exception it throws.
 */
package com.misaza.td.strategy.merge;

class HideSplashRunnable implements Runnable {
    final UnityPlayerActivity activity;

    HideSplashRunnable(UnityPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.onHideSplash();
        } catch (Exception e) {
        }
    }
}
