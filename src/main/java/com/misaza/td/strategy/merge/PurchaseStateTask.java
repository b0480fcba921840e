/*
 * Background task that asks PurchaseVerifier about a purchase token. On the main thread, it maps
 * the server's answer onto the listener's success, timeout or cheating callback. Action 1 reads
 * data.consumptionState and action 2 reads data.paymentState. Both values start at -1, so a
 * missing or unparsable answer keeps -1. It also cancels the activity's pending timeout message
 * and clears mVerifyListener, so VerifyMessageHandler does not fire a second outcome.
 */
package com.misaza.td.strategy.merge;

import com.misaza.td.strategy.merge.service.PurchaseVerifier;

import sdk.core.base.util.BaseAsyncTask;
import lib.kit.json.JsonException;
import lib.kit.json.JsonObject;

class PurchaseStateTask extends BaseAsyncTask<Void, Void, JsonObject> {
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
  protected JsonObject doInBackground(Void[] params) {
    return new PurchaseVerifier(activity).verify(String.valueOf(action), productId, purchaseToken);
  }

  @Override
  protected void onPostExecute(JsonObject result) {
    super.onPostExecute(result);
    int consumptionState = -1;
    int paymentState = -1;
    try {
      if (result != null) {
        JsonObject data = result.getJsonObject("data");
        if (data != null) {
          if (action == 1) {
            consumptionState = data.getInt("consumptionState");
          } else if (action == 2) {
            paymentState = data.getInt("paymentState");
          }
        }
      }
    } catch (JsonException e) {
      e.printStackTrace();
    }
    // Cancels the pending timeout: its Message.what is MSG_VERIFY_IAP_TIMEOUT (1).
    activity.mVerifyHandler.removeMessages(1);
    if (listener != null) {
      if (action == 1) {
        // For action 1, 0 means success and -1 (no usable answer) means timeout. Any other value
        // means cheating, so a value of 1 calls onVerifyCheating with 1.
        if (consumptionState == 0) {
          listener.onVerifySuccess(purchaseToken, consumptionState);
        } else if (consumptionState == -1) {
          listener.onVerifyTimeout(purchaseToken);
        } else {
          listener.onVerifyCheating(purchaseToken, consumptionState);
        }
      } else if (action == 2) {
        // For action 2, 1 or 2 means success and 0 means timeout. Anything else means cheating,
        // including -1 when there was no answer. The value passed on is consumptionState, which is
        // always -1 on this path.
        if (paymentState == 2 || paymentState == 1) {
          listener.onVerifySuccess(purchaseToken, consumptionState);
        } else if (paymentState == 0) {
          listener.onVerifyTimeout(purchaseToken);
        } else {
          listener.onVerifyCheating(purchaseToken, consumptionState);
        }
      }
      // Cleared only when this task was given a listener. An action other than 1 or 2 clears it
      // without calling anything.
      activity.mVerifyListener = null;
    }
  }
}
