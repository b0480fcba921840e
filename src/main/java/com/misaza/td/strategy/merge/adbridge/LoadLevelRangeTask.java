/*
 * Background task that loads the levels between startLevel and endLevel through LevelInfoService.
 * Both bounds are passed as decimal strings.
 */
package com.misaza.td.strategy.merge.adbridge;

import com.misaza.td.strategy.merge.model.LevelData;
import com.misaza.td.strategy.merge.service.LevelInfoService;

import sdk.core.common.util.BackgroundTask;

final class LoadLevelRangeTask extends BackgroundTask<Void, Void, LevelData> {
    final int startLevel;
    final int endLevel;

    LoadLevelRangeTask(int start, int end) {
        startLevel = start;
        endLevel = end;
    }

    @Override
    protected LevelData doInBackground(Void... params) {
        // Uses the application context from LevelBridge, so the task holds no activity reference.
        LevelInfoService levelInfoService = new LevelInfoService(LevelBridge.getContext());
        return levelInfoService.getLevelRange(String.valueOf(startLevel), String.valueOf(endLevel));
    }
}
