/*
 * Hides the banner container and clears isShowBanner, so that BannerAdListener ignores later load
 * results.
 */
package com.misaza.td.strategy.merge;

import android.view.View;

final class BannerHideRunnable implements Runnable {
    @Override
    public void run() {
        UnityPlayerActivity.sPlayerActivity.mBannerContainer.setVisibility(View.GONE);
        UnityPlayerActivity.sPlayerActivity.isShowBanner = false;
    }
}
