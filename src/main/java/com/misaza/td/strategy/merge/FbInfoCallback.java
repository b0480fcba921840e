/*
 * Holds the host activity and implements both IAP verification callbacks as no-ops, so neither
 * verification outcome changes anything.
 */
package com.misaza.td.strategy.merge;

/**
 * Both verification results are ignored by this listener.
 */
class FbInfoCallback implements UnityPlayerActivity.IapVerifyListener {
    final UnityPlayerActivity owner;

    FbInfoCallback(UnityPlayerActivity host) {
        owner = host;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure() {
    }
}
