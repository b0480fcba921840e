/*
 * Runs HillConfigLoader.load in the job's background step, passing through the context and the
 * force-refresh flag. The loaded JSON is dropped when the job finishes, because onFinished has no
 * body.
 */
package com.misaza.td.strategy.merge.task;

import android.content.Context;

import base.common.util.system.AsyncJob;

import com.misaza.td.strategy.merge.service.HillConfigLoader;

import lib.kit.json.JsonObject;

public class ConfigFetchTask extends AsyncJob<Void, Void, JsonObject> {

    private Context context;
    private boolean forceRefresh;

    public ConfigFetchTask(Context context, boolean forceRefresh) {
        this.context = context;
        this.forceRefresh = forceRefresh;
    }

    @Override
    protected JsonObject runInBackground(Void... params) {
        return new HillConfigLoader(context, forceRefresh).load();
    }

    @Override
    protected void onFinished(JsonObject o) {

    }
}
