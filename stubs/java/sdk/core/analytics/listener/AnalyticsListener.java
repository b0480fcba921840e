package sdk.core.analytics.listener;

/** Stand-in for the analytics SDK's listener interface (not the real SDK). */
public interface AnalyticsListener {
}
