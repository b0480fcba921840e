/*
 * Loads the server time with ServerTimeService in the background step and hands the result to an
 * optional callback when the job finishes.
 */
package com.misaza.td.strategy.merge.task;

import android.content.Context;

import base.common.util.system.AsyncJob;

import com.misaza.td.strategy.merge.service.ServerTimeService;

public class ServerTimeTask extends AsyncJob<Void, Void, Long> {

    public interface ServerTimeCallback {
        void onTimeReceived(long time);
    }

    private ServerTimeCallback callback;
    private Context context;

    public ServerTimeTask(Context context, ServerTimeCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected Long runInBackground(Void... params) {
        return new ServerTimeService(context).load();
    }

    @Override
    protected void onFinished(Long o) {
        if (callback != null) {
            // A null result is reported as -1, the same value ServerTimeService returns on
            // failure, so callers need to check only one sentinel.
            callback.onTimeReceived(o == null ? -1 : o);
        }
    }
}
