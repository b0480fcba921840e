/*
 * Wraps another Runnable so that any Exception it throws is printed as a stack trace instead of
 * propagating to whoever called run.
 */
package com.misaza.td.strategy.merge;

final class ExceptionSafeRunnable implements Runnable {
    final Runnable target;

    ExceptionSafeRunnable(Runnable target) {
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
