/*
 * Wraps a task posted to the UI thread, so an Exception it throws is printed rather than crashing
 * the app.
 */
package com.misaza.td.strategy.merge.adbridge;

final class UiSafeRunnable implements Runnable {
    final Runnable target;

    UiSafeRunnable(Runnable target) {
        this.target = target;
    }

    @Override
    public void run() {
        try {
            target.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
