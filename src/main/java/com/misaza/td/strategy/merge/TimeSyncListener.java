/*
 * Forwards the server time in milliseconds to Unity as a decimal string, through
 * ServerTimeManager.OnTimeSyncCompleted.
 */
package com.misaza.td.strategy.merge;

import com.misaza.td.strategy.merge.task.ServerTimeTask;
import com.unity3d.player.UnityPlayer;

// 当服务端时间同步完成回调
final class TimeSyncListener implements ServerTimeTask.ServerTimeCallback {
    /**
     * 服务器时间回调
     * @param timeMillis 服务器时间
     */
    @Override
    public void onTimeReceived(long timeMillis) {
        UnityPlayer.UnitySendMessage("ServerTimeManager", "OnTimeSyncCompleted", String.valueOf(timeMillis));
    }
}
