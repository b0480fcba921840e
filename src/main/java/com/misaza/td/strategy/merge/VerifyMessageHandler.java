/*
 * Handler callback that turns message code 1 into a verification timeout for the activity's
 * current listener, using msg.obj as the purchase token. Returning false lets the Handler's own
 * handleMessage run as well.
 */
package com.misaza.td.strategy.merge;

import android.os.Handler;
import android.os.Message;

class VerifyMessageHandler implements Handler.Callback {
  final UnityPlayerActivity activity;

  VerifyMessageHandler(UnityPlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean handleMessage(Message msg) {
    if (msg.what == 1 && activity.mVerifyListener != null) {
      activity.mVerifyListener.onVerifyTimeout((String) msg.obj);
    }
    return false;
  }
}
