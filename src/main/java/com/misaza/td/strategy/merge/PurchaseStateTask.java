package com.misaza.td.strategy.merge;

import com.misaza.td.strategy.merge.service.PurchaseVerifier;

import sdk.core.base.util.BaseAsyncTask;

class PurchaseStateTask extends BaseAsyncTask<Void, Void, h.a.c.e_2> {
  final UnityPlayerActivity activity;
  final int action;
  final String productId;
  final PurchaseManager.VerifyResultListener listener;
  final String purchaseToken;

  PurchaseStateTask(UnityPlayerActivity activity, int action, String productId, String purchaseToken, PurchaseManager.VerifyResultListener listener) {
    this.activity = activity;
    this.action = action;
    this.productId = productId;
    this.purchaseToken = purchaseToken;
    this.listener = listener;
  }

  @Override
  protected h.a.c.e_2 doInBackground(Void[] params) {
    return new PurchaseVerifier(activity).verify(String.valueOf(action), productId, purchaseToken);
  }

  @Override
  protected void onPostExecute(h.a.c.e_2 result) {
    super.onPostExecute(result);
    int consumptionState = -1;
    int paymentState = -1;
    try {
      if (result != null) {
        h.a.c.e_2 data = result.d("data");
        if (data != null) {
          if (action == 1) {
            consumptionState = data.c("consumptionState");
          } else if (action == 2) {
            paymentState = data.c("paymentState");
          }
        }
      }
    } catch (h.a.c.c_2 e) {
      e.printStackTrace();
    }
    activity.mVerifyHandler.removeMessages(5000);
    if (listener != null) {
      if (action == 1) {
        if (consumptionState == 0) {
          listener.onVerifySuccess(purchaseToken, consumptionState);
        } else if (consumptionState == -1) {
          listener.onVerifyTimeout(purchaseToken);
        } else {
          listener.onVerifyCheating(purchaseToken, consumptionState);
        }
      } else if (action == 2) {
        if (paymentState == 2 || paymentState == 1) {
          listener.onVerifySuccess(purchaseToken, consumptionState);
        } else if (paymentState == 0) {
          listener.onVerifyTimeout(purchaseToken);
        } else {
          listener.onVerifyCheating(purchaseToken, consumptionState);
        }
      }
      activity.mVerifyListener = null;
    }
  }
}
