package com.misaza.td.strategy.merge.adbridge;

/**
 * Used for every UI-thread task in UnityAdBridge. An Exception is printed and dropped so it never
 * reaches the caller, while Errors still propagate.
 */
final class UiSafeRunnable implements Runnable {
    final Runnable r;

    UiSafeRunnable(Runnable target) {
        r = target;
    }

    @Override
    public void run() {
        try {
            r.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
