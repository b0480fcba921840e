/*
 * Loads the config in the background through GipsConfigLoader, then on the main thread stores the
 * "config" object as a string on the activity. This happens only when the answer's "result" is 1.
 * A JSON error is printed and leaves the stored string unchanged. The loading flag is cleared
 * whatever the outcome.
 */
package com.misaza.td.strategy.merge;

import android.text.TextUtils;

import com.misaza.td.strategy.merge.model.ConfigResponse;
import com.misaza.td.strategy.merge.service.GipsConfigLoader;

import sdk.core.base.util.BaseAsyncTask;
import lib.kit.json.JsonException;
import lib.kit.json.JsonObject;

class GipsConfigTask extends BaseAsyncTask<Void, Void, ConfigResponse> {
  final UnityPlayerActivity activity;

  GipsConfigTask(UnityPlayerActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  protected ConfigResponse doInBackground(Void[] params) {
    return new GipsConfigLoader(activity).load();
  }

  @Override
  protected void onPostExecute(ConfigResponse result) {
    // Cleared before any parsing, so a null answer or a JSON error still ends the loading state.
    activity.mLoadingConfig = false;
    super.onPostExecute(result);
    try {
      if (result != null && !TextUtils.isEmpty(result.getContent())) {
        JsonObject object = new JsonObject(result.getContent());
        boolean resultOk = object.getInt("result") == 1;
        if (resultOk) {
          object.getLong("expired");
          JsonObject data = object.getJsonObject("config");
          // Only the "config" object is kept, so "result" and "expired" do not reach the activity.
          activity.mConfigString = data.toString();
        }
      }
    } catch (JsonException e) {
      e.printStackTrace();
    }
  }
}
