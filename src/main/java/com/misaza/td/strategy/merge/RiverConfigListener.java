/*
 * Implements the UpdateTask callbacks by switching the activity's static test-config loading flag
 * on when an update starts and off when it completes.
 */
package com.misaza.td.strategy.merge;

import com.misaza.td.strategy.merge.task.UpdateTask;

/**
 * Keeps the loading flag set from the start of the update task until it completes.
 */
final class RiverConfigListener implements UpdateTask.UpdateCallback {
    /**
     * 更新开始前
     */
    @Override
    public void onStart() {
        UnityPlayerActivity.mLoadingTestConfig = true;
    }

    /**
     * 结束
     */
    @Override
    public void onComplete() {
        UnityPlayerActivity.mLoadingTestConfig = false;
    }
}
