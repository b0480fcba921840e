package com.misaza.td.strategy.merge;

import android.animation.ValueAnimator;

/**
 * The animator must produce Integer values, because both casts to int would throw for a float
 * animator.
 */
class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final UnityPlayerActivity owner;

    ProgressAnimatorListener(UnityPlayerActivity activity) {
        this.owner = activity;
    }

    /**
     * <p>Notifies the occurrence of another frame of the animation.</p>
     *
     * @param animation The animation that produced the frame.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        owner.progressbar.setProgress((int) animation.getAnimatedValue());
        // Shows the same value as a percentage, for example 42 becomes "42%".
        owner.progressTxt.setText((int) animation.getAnimatedValue() + "%");

    }
}
