/*
 * Completion hook for a remote-config fetch. When the fetch succeeded and the caller asked for
 * immediate use, it activates the fetched values on the owner's FirebaseRemoteConfig. Otherwise
 * the fetched values are not applied by this listener.
 */
package com.misaza.td.strategy.merge.util;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class RemoteConfigFetchListener implements OnCompleteListener<Void> {

    final RemoteConfigManager owner;
    final boolean activateOnSuccess;

    RemoteConfigFetchListener(RemoteConfigManager owner, boolean activateOnSuccess) {
        this.owner = owner;
        this.activateOnSuccess = activateOnSuccess;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful() && activateOnSuccess) {
            owner.remoteConfig.activateFetched();
        }
    }
}
