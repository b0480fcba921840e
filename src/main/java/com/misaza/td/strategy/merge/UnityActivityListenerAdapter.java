package com.misaza.td.strategy.merge;

/**
 * Both verification results are ignored by this listener.
 */
class UnityActivityListenerAdapter implements UnityPlayerActivity.IapVerifyListener {
    final UnityPlayerActivity owner;

    UnityActivityListenerAdapter(UnityPlayerActivity host) {
        owner = host;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure() {
    }
}
