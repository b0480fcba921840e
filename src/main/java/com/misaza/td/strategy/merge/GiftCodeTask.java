/*
 * Background task that checks a gift code with CdKeyVerifier off the main thread. The result is
 * then reported, on the main thread, to the Unity ApplicationStart object.
 */
package com.misaza.td.strategy.merge;

import com.misaza.td.strategy.merge.service.CdKeyVerifier;
import com.unity3d.player.UnityPlayer;

import sdk.core.base.util.BaseAsyncTask;
import lib.kit.json.JsonObject;

class GiftCodeTask extends BaseAsyncTask<Void, Void, JsonObject> {
  final UnityPlayerActivity activity;
  final String giftCode;

  GiftCodeTask(UnityPlayerActivity activity, String giftCode) {
    super();
    this.activity = activity;
    this.giftCode = giftCode;
  }

  @Override
  protected JsonObject doInBackground(Void[] params) {
    return new CdKeyVerifier(activity).verify(giftCode);
  }

  @Override
  protected void onPostExecute(JsonObject result) {
    super.onPostExecute(result);
    // A null result goes to the error callback with an empty payload. Otherwise the whole JSON
    // response is passed on as a string.
    if (result != null) {
      UnityPlayer.UnitySendMessage("ApplicationStart", "OnGiftCodeVerificationCallback", result.toString());
    } else {
      UnityPlayer.UnitySendMessage("ApplicationStart", "OnGiftCodeVerificationError", "");
    }
  }
}
