/*
 * Copies each animated Integer straight into the progress bar and into a percentage text, with no
 * capping, so the animator's range decides what is shown.
 */
package com.misaza.td.strategy.merge;

import android.animation.ValueAnimator;

// progress change
class ProgressListener implements ValueAnimator.AnimatorUpdateListener {
    final UnityPlayerActivity activity;

    ProgressListener(UnityPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        activity.progressbar.setProgress((Integer) animation.getAnimatedValue());
        activity.progressTxt.setText(((Integer) animation.getAnimatedValue()) + "%");
    }
}
