/*
 * Runnable whose run does nothing; UnityAdBridge.logMsg posts it to the UI thread.
 */
package com.misaza.td.strategy.merge.adbridge;

final class NoOpRunnable implements Runnable {
    NoOpRunnable() {
    }

    @Override
    public void run() {
    }
}
