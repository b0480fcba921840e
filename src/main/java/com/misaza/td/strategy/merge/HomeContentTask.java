/*
 * Runnable that calls getHomeContent on the static UnityPlayerActivity.sPlayerActivity instance.
 */
package com.misaza.td.strategy.merge;

final class HomeContentTask implements Runnable {
    @Override
    public void run() {
        UnityPlayerActivity.sPlayerActivity.getHomeContent();
    }
}
