/*
 * Starts an 800 ms animation from the bar's current progress to 140, and ProgressAnimListener
 * applies each value.
 */
package com.misaza.td.strategy.merge;

import android.animation.ValueAnimator;

// 主要的显示动画
class ProgressAnimStarter implements Runnable {
    final UnityPlayerActivity activity;

    ProgressAnimStarter(UnityPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Starting from 60, the animator covers 80 units; the bar reads 100% after 40 of them, and
        // the splash goes at 140.
        ValueAnimator finishAnimator = ValueAnimator.ofInt(activity.progressbar.getProgress(), 140).setDuration(800);
        finishAnimator.addUpdateListener(new ProgressAnimListener(this));
        finishAnimator.start();
    }
}
