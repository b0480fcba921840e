package com.misaza.td.strategy.merge;

import com.misaza.td.strategy.merge.service.UlctConfigLoader;
import com.unity3d.player.UnityPlayer;

import sdk.core.base.util.BaseAsyncTask;

class HomeConfigTask extends BaseAsyncTask<Void, Void, h.a.c.e_2> {
  final UnityPlayerActivity activity;

  HomeConfigTask(UnityPlayerActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  protected h.a.c.e_2 doInBackground(Void[] uris) {
    return new UlctConfigLoader(activity).load();
  }

  @Override
  protected void onPostExecute(h.a.c.e_2 result) {
    activity.mLoadingHomeConfig = false;
    super.onPostExecute(result);
    if (result != null) {
      try {
        h.a.c.e_2 data = result.d("data");
        if (data != null) {
          UnityPlayer.UnitySendMessage("BridgeChecker", "OnHomeConfigRefresh", data.toString());
        }
      } catch (h.a.c.c_2 e) {
        e.printStackTrace();
      }
    }
  }
}
