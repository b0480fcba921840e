/*
 * Background task that loads the home config through HomeConfigLoader. On the main thread it
 * stores the response's "data" object on the activity and pushes it to the Unity BridgeChecker
 * object.
 */
package com.misaza.td.strategy.merge;

import com.misaza.td.strategy.merge.service.HomeConfigLoader;
import com.unity3d.player.UnityPlayer;

import sdk.core.base.util.BaseAsyncTask;
import lib.kit.json.JsonException;
import lib.kit.json.JsonObject;

class HomeConfigTask extends BaseAsyncTask<Void, Void, JsonObject> {
  final UnityPlayerActivity activity;

  HomeConfigTask(UnityPlayerActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  protected JsonObject doInBackground(Void[] params) {
    return new HomeConfigLoader(activity).load();
  }

  @Override
  protected void onPostExecute(JsonObject result) {
    // The loading flag is cleared first, so it is reset even when the result is null, has no data
    // or fails to parse.
    activity.mLoadingHomeConfig = false;
    super.onPostExecute(result);
    if (result != null) {
      try {
        JsonObject data = result.getJsonObject("data");
        // A null data object, or a JsonException, leaves the previously stored mHomeConfig
        // unchanged and sends nothing to Unity.
        if (data != null) {
          activity.mHomeConfig = data.toString();
          UnityPlayer.UnitySendMessage("BridgeChecker", "OnHomeConfigRefresh", data.toString());
        }
      } catch (JsonException e) {
        e.printStackTrace();
      }
    }
  }
}
