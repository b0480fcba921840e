/** Stand-in for the source-retry alarm receiver (not the real library): hands the alarm to ServerSyncScheduler.handleAlarm off the main thread. */
package com.yz.base.ptoer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.sync.ServerSyncScheduler;

public class HRAR extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final PendingResult result = goAsync();
        new Thread(() -> {
            try {
                ServerSyncScheduler.handleAlarm(context, intent);
            } finally {
                result.finish();
            }
        }).start();
    }
}
