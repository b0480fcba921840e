/*
 * Runnable that passes a closed-ad event's ad type to UnityAdBridge.onAdClosed. MyApplication
 * posts it on a main-thread Handler when it receives an AdClosedEvent.
 */
package com.misaza.td.strategy.merge;

import com.misaza.td.strategy.merge.adbridge.UnityAdBridge;

import sdk.core.ads.event.AdClosedEvent;

class AdClosedTask implements Runnable {
  final MyApplication application;
  final AdClosedEvent adEvent;

  AdClosedTask(MyApplication application, AdClosedEvent event) {
    this.application = application;
    this.adEvent = event;
  }

  @Override
  public void run() {
    UnityAdBridge.onAdClosed(adEvent.adType);
  }
}
