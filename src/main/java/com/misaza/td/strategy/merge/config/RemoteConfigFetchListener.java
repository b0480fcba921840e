/*
 * Activates freshly fetched remote config values when a fetch succeeds, then logs the current
 * settings whether or not it succeeded.
 */
package com.misaza.td.strategy.merge.config;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class RemoteConfigFetchListener implements OnCompleteListener<Void> {

  @Override
  public void onComplete(Task<Void> task) {
    if (task.isSuccessful()) {
      // Activation makes the fetched values visible to the getters; a failed fetch leaves the
      // previously active values in place.
      RemoteConfigHelper.mFirebaseRemoteConfig.activateFetched();
    }
    // Runs on both success and failure, so the log shows whatever values are active after this
    // fetch attempt.
    RemoteConfigHelper.updateLevelConfig();
  }

}
