/*
 * Drives the progress bar and its percentage text from the finishing animator. At the end of the
 * animation it stops the sound and removes the splash view.
 */
package com.misaza.td.strategy.merge;

import android.animation.ValueAnimator;
import android.view.View;

class ProgressAnimListener implements ValueAnimator.AnimatorUpdateListener {
    final ProgressAnimStarter starter;

    ProgressAnimListener(ProgressAnimStarter starter) {
        this.starter = starter;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        // The animator runs past 100 up to 140, so the bar and the text stop at 100 while the
        // remaining values act as a short hold before the splash is removed.
        int progress = value > 100 ? 100 : value;
        starter.activity.progressbar.setProgress(progress);
        starter.activity.progressTxt.setText(progress + "%");

        // 结束
        if (value >= 140) {
            if(starter.activity.spView != null){
                starter.activity.stopSound();
                starter.activity.spView.setVisibility(View.GONE);
                starter.activity.spView = null;
            }

        }
    }
}
