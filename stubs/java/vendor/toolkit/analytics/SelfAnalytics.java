package vendor.toolkit.analytics;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;

/** Stand-in for the in-house analytics SDK (not the real one): logs what it is given. */
public class SelfAnalytics {

    private final EventRecorder recorder = new EventRecorder();

    public static SelfAnalytics create(Context context, String appId, String channel, Object options) {
        Log.i("SelfAnalytics", "create " + appId + " " + channel);
        return new SelfAnalytics();
    }

    public EventRecorder getRecorder() {
        return recorder;
    }

    public void setLogEnabled(boolean enabled) {
        Log.i("SelfAnalytics", "setLogEnabled " + enabled);
    }

    public void start() {
        Log.i("SelfAnalytics", "start");
    }

    public void setUserGroups(JSONArray groups) {
        Log.i("SelfAnalytics", "setUserGroups " + groups);
    }
}
