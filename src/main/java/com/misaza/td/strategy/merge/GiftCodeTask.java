package com.misaza.td.strategy.merge;

import com.misaza.td.strategy.merge.service.CdKeyVerifier;
import com.unity3d.player.UnityPlayer;

import sdk.core.base.util.BaseAsyncTask;

class GiftCodeTask extends BaseAsyncTask<Void, Void, h.a.c.e_2> {
  final UnityPlayerActivity activity;
  final String giftCode;

  GiftCodeTask(UnityPlayerActivity activity, String giftCode) {
    super();
    this.activity = activity;
    this.giftCode = giftCode;
  }

  @Override
  protected h.a.c.e_2 doInBackground(Void[] uris) {
    return new CdKeyVerifier(activity).verify(giftCode);
  }

  @Override
  protected void onPostExecute(h.a.c.e_2 result) {
    super.onPostExecute(result);
    if (result != null) {
      UnityPlayer.UnitySendMessage("ApplicationStart", "OnGiftCodeVerificationCallback", result.toString());
    } else {
      UnityPlayer.UnitySendMessage("ApplicationStart", "OnGiftCodeVerificationError", "");
    }
  }
}
