/*
 * Runnable that passes a loaded-ad event's ad type to UnityAdBridge.onAdLoaded. MyApplication
 * posts it on a main-thread Handler when it receives an AdLoadedEvent.
 */
package com.misaza.td.strategy.merge;

import com.misaza.td.strategy.merge.adbridge.UnityAdBridge;

import sdk.core.ads.event.AdLoadedEvent;

class AdLoadedTask implements Runnable {
  final MyApplication application;
  final AdLoadedEvent adEvent;

  AdLoadedTask(MyApplication application, AdLoadedEvent event) {
    this.application = application;
    this.adEvent = event;
  }

  @Override
  public void run() {
    UnityAdBridge.onAdLoaded(adEvent.adType);
  }
}
