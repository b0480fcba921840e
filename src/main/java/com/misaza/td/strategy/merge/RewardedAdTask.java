/*
 * Runnable that passes a rewarded-ad event's ad type to UnityAdBridge.onAdRewarded. MyApplication
 * posts it on a main-thread Handler when it receives an AdRewardedEvent.
 */
package com.misaza.td.strategy.merge;

import com.misaza.td.strategy.merge.adbridge.UnityAdBridge;

import sdk.core.ads.event.AdRewardedEvent;

class RewardedAdTask implements Runnable {
  final MyApplication application;
  final AdRewardedEvent rewardEvent;

  RewardedAdTask(MyApplication application, AdRewardedEvent event) {
    this.application = application;
    this.rewardEvent = event;
  }

  @Override
  public void run() {
    UnityAdBridge.onAdRewarded(rewardEvent.adType);
  }
}
