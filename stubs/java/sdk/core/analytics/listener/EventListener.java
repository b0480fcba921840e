package sdk.core.analytics.listener;

import android.os.Bundle;

/** Stand-in for the analytics SDK's event callback interface (not the real SDK). */
public interface EventListener {
    void trackEvent(String eventName, String value, String param);

    void logEvent(String event, Bundle params);

    void sendEvents(String event, String param1, String param2);
}
