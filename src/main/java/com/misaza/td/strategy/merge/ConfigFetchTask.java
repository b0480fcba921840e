package com.misaza.td.strategy.merge;

import android.text.TextUtils;

import com.misaza.td.strategy.merge.config.ConfigResponse;
import com.misaza.td.strategy.merge.service.GipsConfigLoader;

import sdk.core.base.util.BaseAsyncTask;

class ConfigFetchTask extends BaseAsyncTask<Void, Void, ConfigResponse> {
  final UnityPlayerActivity activity;

  ConfigFetchTask(UnityPlayerActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  protected ConfigResponse doInBackground(Void[] uris) {
    return new GipsConfigLoader(activity).load();
  }

  @Override
  protected void onPostExecute(ConfigResponse result) {
    super.onPostExecute(result);
    try {
      if (result != null && !TextUtils.isEmpty(result.getContent())) {
        h.a.c.e_2 object = new h.a.c.e_2(result.getContent());
        activity.mLoadingConfig = false;
        boolean resultOk = object.c("result") == 1;
        if (resultOk) {
          object.e("expired");
          h.a.c.e_2 data = object.d("config");
          activity.mConfigString = data.toString();
        }
      }
    } catch (h.a.c.c_2 e) {
      e.printStackTrace();
    }
  }
}
