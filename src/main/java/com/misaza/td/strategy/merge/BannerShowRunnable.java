/*
 * Shows the banner container, hides its background until BannerAdListener reports a load, and
 * requests a banner ad. The first run builds the AdView at the bottom centre of the container;
 * later runs only reload it.
 */
package com.misaza.td.strategy.merge;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

class BannerShowRunnable implements Runnable {
    final UnityPlayerActivity activity;

    BannerShowRunnable(UnityPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mBannerContainer.setVisibility(View.VISIBLE);
        activity.mBannerBg.setVisibility(View.GONE);
        // The AdView is stored on the activity, so the view is built once and reused by later
        // runs.
        if (activity.mAdview == null) {
            String placementId = activity.getBannerPlacment();
            Log.e("ad_bug", "getBannerPlacment placementId:" + placementId);
            // With no placement this returns with the container visible and no AdView, so the next
            // run tries to build it again.
            if (TextUtils.isEmpty(placementId))
                return;
            // 建立广告数据
            activity.mAdview = new AdView(activity.getApplicationContext());
            activity.mAdview.setAdSize(AdSize.BANNER);
            activity.mAdview.setAdUnitId(placementId);

            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            activity.mAdview.setAdListener(new BannerAdListener(this));
            activity.mAdview.loadAd(adRequest);

            activity.mBannerContainer.addView(activity.mAdview);
            // addView gives the AdView layout params generated by the container, so this cast
            // assumes the container is a RelativeLayout.
            RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) activity.mAdview.getLayoutParams();
            layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            activity.mAdview.setLayoutParams(layoutParam);
        } else {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            activity.mAdview.loadAd(adRequest);
        }

    }
}
