/*
 * Receives a server timestamp, stores it in the activity's static field and forwards it as a
 * string to the Unity object SyncData.
 */
package com.misaza.td.strategy.merge;

import com.misaza.td.strategy.merge.task.ServerTimeTask;
import com.unity3d.player.UnityPlayer;

final class TimestampSyncCallback implements ServerTimeTask.ServerTimeCallback {
    TimestampSyncCallback() {
    }

    @Override
    public void onTimeReceived(long timestamp) {
        UnityPlayerActivity.serverTimestampInSec = timestamp;
        UnityPlayer.UnitySendMessage("SyncData", "OnTimestampSynced", String.valueOf(timestamp));
    }
}
