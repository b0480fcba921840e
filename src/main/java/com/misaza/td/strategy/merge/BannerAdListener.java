/*
 * Handles ad events for the banner that BannerShowRunnable creates. On load it shows the container
 * and background and reports to UnityAdBridge; on a load failure it hides both, clears
 * isShowBanner and tells Unity to hide the banner. Both paths act only while the static activity
 * and its container exist and isShowBanner is still true, so a banner hidden by BannerHideRunnable
 * before its load completes stays hidden.
 */
package com.misaza.td.strategy.merge;

import android.util.Log;
import android.view.View;

import com.misaza.td.strategy.merge.adbridge.UnityAdBridge;
import com.google.android.gms.ads.AdListener;
import com.unity3d.player.UnityPlayer;

class BannerAdListener extends AdListener {
    /**
     * Used only to reach the activity's banner background view.
     */
    final BannerShowRunnable showTask;

    BannerAdListener(BannerShowRunnable showTask) {
        this.showTask = showTask;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // 隐藏
        if (UnityPlayerActivity.sPlayerActivity != null
                && UnityPlayerActivity.sPlayerActivity.mBannerContainer != null
                && UnityPlayerActivity.sPlayerActivity.isShowBanner) {
            UnityPlayerActivity.sPlayerActivity.mBannerContainer.setVisibility(View.GONE);
            UnityPlayerActivity.sPlayerActivity.isShowBanner = false;
            UnityPlayer.UnitySendMessage("PaymentController", "HideBanner", "");
            showTask.activity.mBannerBg.setVisibility(View.GONE);
            Log.e("ad_bug", "banner onAdFailedToLoad 222 ");
        }
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        // Impressions are reported with index 0 whether or not the banner is currently meant to be
        // shown.
        UnityAdBridge.onBannerImpression(0);
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // 显示
        if (UnityPlayerActivity.sPlayerActivity != null
                && UnityPlayerActivity.sPlayerActivity.mBannerContainer != null
                && UnityPlayerActivity.sPlayerActivity.isShowBanner) {
            UnityPlayerActivity.sPlayerActivity.mBannerContainer.setVisibility(View.VISIBLE);
            UnityAdBridge.onBannerLoaded(0);
            showTask.activity.mBannerBg.setVisibility(View.VISIBLE);
            Log.e("ad_bug", "banner onAdLoaded 111 ");
        }
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
    }
}
