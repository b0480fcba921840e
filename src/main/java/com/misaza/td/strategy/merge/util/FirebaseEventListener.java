/*
 * Receives events from the SDK and forwards them to the app's analytics helpers. logEvent sends
 * named events with their Bundle through FirebaseAnalyticsHelper. sendEvents passes its arguments
 * straight to AnalyticsHelper. trackEvent ignores its input.
 */
package com.misaza.td.strategy.merge.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.misaza.td.strategy.merge.analytics.AnalyticsHelper;
import com.misaza.td.strategy.merge.analytics.FirebaseAnalyticsHelper;

import sdk.core.analytics.listener.EventListener;

class FirebaseEventListener implements EventListener {

    final AnalyticsInitializer initializer;

    FirebaseEventListener(AnalyticsInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public void trackEvent(String eventName, String value, String param) {

    }

    @Override
    public void logEvent(String event, Bundle params) {
        // Null or empty event names are dropped.
        if (!TextUtils.isEmpty(event)) {
            // The returned instance is not kept. The call only makes sure the helper is obtained
            // with the initializer's context before the static sendEvent runs.
            FirebaseAnalyticsHelper.getInstance(initializer.context);
            FirebaseAnalyticsHelper.sendEvent(event, params);
        }
    }

    @Override
    public void sendEvents(String event, String param1, String param2) {
        AnalyticsHelper.sendEvents(event, param1, param2);
    }
}
