package vendor.toolkit.analytics;

import android.util.Log;

/** Stand-in for the in-house analytics SDK's event recorder (not the real one): logs each record. */
public class EventRecorder {

    public void recordBasic(String type) {
        Log.i("EventRecorder", "recordBasic " + type);
    }

    public void recordView(String viewName) {
        Log.i("EventRecorder", "recordView " + viewName);
    }

    public void recordEvent(String category, String action, String label, boolean realTime) {
        Log.i("EventRecorder", "recordEvent " + category + " " + action + " " + label + " realtime=" + realTime);
    }
}
