package com.misaza.td.strategy.merge;

/**
 * Wraps a task so that an Exception from it is printed and dropped instead of reaching the caller.
 * Errors still propagate.
 */
final class ExceptionSafeRunnable implements Runnable {
    final Runnable r;

    ExceptionSafeRunnable(Runnable target) {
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
