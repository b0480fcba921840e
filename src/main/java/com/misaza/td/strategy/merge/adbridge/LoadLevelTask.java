/*
 * Background task that fetches one level through LevelInfoService.fetchLevel, passing its id as a
 * string. LevelBridge.reqLevelCf creates it with the current segment start.
 */
package com.misaza.td.strategy.merge.adbridge;

import com.misaza.td.strategy.merge.model.LevelData;
import com.misaza.td.strategy.merge.service.LevelInfoService;

import sdk.core.common.util.BackgroundTask;

final class LoadLevelTask extends BackgroundTask<Void, Void, LevelData> {
    final int levelId;

    LoadLevelTask(int id) {
        levelId = id;
    }

    @Override
    protected LevelData doInBackground(Void... params) {
        // Built with the application context, so the fetch does not depend on the activity still
        // existing.
        LevelInfoService levelInfoService = new LevelInfoService(LevelBridge.getContext());
        return levelInfoService.fetchLevel(String.valueOf(levelId));
    }

    @Override
    protected void onPostExecute(LevelData levelData) {
        super.onPostExecute(levelData);

    }
}
