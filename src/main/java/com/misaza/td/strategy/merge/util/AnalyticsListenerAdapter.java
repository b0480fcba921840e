/*
 * Implements AnalyticsListener without overriding anything and only keeps a reference to the
 * initializer that created it.
 */
package com.misaza.td.strategy.merge.util;

import sdk.core.analytics.listener.AnalyticsListener;

class AnalyticsListenerAdapter implements AnalyticsListener {

    final AnalyticsInitializer initializer;

    AnalyticsListenerAdapter(AnalyticsInitializer initializer) {
        this.initializer = initializer;
    }
}
