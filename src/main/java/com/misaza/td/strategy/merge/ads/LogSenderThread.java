/*
 * Runs on its own thread to turn one AdBase into a one-element JSON list and post it through
 * ImpressionLogRequest. Each instance is built and started once by AdLogUtils.sendLog and keeps
 * the context and entry it was given.
 */
package com.misaza.td.strategy.merge.ads;

import android.content.Context;
import android.text.TextUtils;

import sdk.core.ads.model.AdBase;
import sdk.core.util.device.AppInfoManager;

import vendor.toolkit.json.JsonData;
import vendor.toolkit.json.JsonDataException;
import vendor.toolkit.json.JsonList;

/* package */ final class LogSenderThread extends Thread {
    final Context context;
    final AdBase logEntry;

    /* package */ LogSenderThread(Context context, AdBase adBase) {
        super();
        this.context = context;
        this.logEntry = adBase;
    }

    @Override
    public void run() {
        String appCode = AppInfoManager.getInstance(context).getSource();

        JsonList data = new JsonList();
        try {
            JsonData jsonObject = new JsonData();
            jsonObject.putInt("logType", 1);
            jsonObject.put("placement", logEntry.placement);
            jsonObject.put("source", appCode);
            // adType is read from logEntry.adType, a field apart from slotType, which only goes
            // into slotId below.
            jsonObject.putInt("adType", logEntry.adType);
            jsonObject.putInt("count", 1);
            jsonObject.put("callToAction", logEntry.callToAction);

            if (!TextUtils.isEmpty(logEntry.cacheUsage)) {
                jsonObject.put("cache_usage", logEntry.cacheUsage);
            }

            // slotId joins slotType and priority and adds slotIndex only when it is zero or more:
            // slotType 2, priority 1, slotIndex -1 gives "2-1"; slotIndex 0 gives "2-1-0".
            String slotIdBase = logEntry.slotType + "-" + logEntry.priority;
            String slotId = logEntry.slotIndex >= 0 ? slotIdBase + "-" + logEntry.slotIndex : slotIdBase;
            jsonObject.put("slotId", slotId);

            data.add(jsonObject);
        } catch (JsonDataException e) {
            e.printStackTrace();
        }

        // The request is sent even when building the entry threw, in which case the list may be
        // empty.
        ImpressionLogRequest logRequest = new ImpressionLogRequest(context, data);
        logRequest.execute();
    }
}
