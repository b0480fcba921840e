/*
 * Holds a Context and, when the DeviceUtils completion callback fires, passes it to
 * StatEventHelper.sendPrimaryStat to send the primary statistic.
 */
package com.misaza.td.strategy.merge.service;

import android.content.Context;

import base.common.util.system.DeviceUtils;

import com.misaza.td.strategy.merge.analytics.StatEventHelper;

final class AnalyticsCompleteListener implements DeviceUtils.CompleteListener {
    final Context context;
    AnalyticsCompleteListener(Context context) {
        this.context = context;
    }
    @Override
    public void onComplete() {
        StatEventHelper.sendPrimaryStat(context);
    }
}
