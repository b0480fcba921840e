/*
 * Loads configuration through RiverConfigLoader in the background step and signals the optional
 * callback before and after. The loaded JSON itself is not passed on.
 */
package com.misaza.td.strategy.merge.task;

import android.content.Context;

import base.common.util.system.AsyncJob;

import com.misaza.td.strategy.merge.service.RiverConfigLoader;

import lib.kit.json.JsonObject;

public class UpdateTask extends AsyncJob<Void, Void, JsonObject> {

    private Context context;
    private UpdateCallback callback;

    public UpdateTask(Context context, UpdateCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected JsonObject runInBackground(Void... params) {
        if (callback != null) {
            // onStart is called from runInBackground, immediately before the load, whereas
            // onComplete comes from onFinished.
            callback.onStart();
        }
        return new RiverConfigLoader(context).load();
    }

    @Override
    protected void onFinished(JsonObject o) {
        if (callback != null) {
            callback.onComplete();
        }
    }

    public interface UpdateCallback {
        void onStart();

        void onComplete();
    }
}
