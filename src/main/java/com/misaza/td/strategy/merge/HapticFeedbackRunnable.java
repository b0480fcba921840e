/*
 * Triggers a virtual-key haptic pulse on the activity's hiddenView, ignoring both the global and
 * the per-view haptic settings; a missing activity or view, or any exception, is skipped silently.
 */
package com.misaza.td.strategy.merge;

import android.view.HapticFeedbackConstants;

final class HapticFeedbackRunnable implements Runnable {
    @Override
    public void run() {
        try {
            if (UnityPlayerActivity.sPlayerActivity != null) {
                if (UnityPlayerActivity.sPlayerActivity.hiddenView != null) {
                    UnityPlayerActivity.sPlayerActivity.hiddenView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING | HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
                }
            }
        } catch (Exception e) {
        }
    }
}
