package sdk.core.init;

import sdk.core.analytics.listener.AnalyticsListener;
import sdk.core.analytics.listener.EventListener;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the analytics SDK's start-up settings (not the real SDK): keeps what it is given. */
public class SdkConfig {

    final Map<String, String> values = new LinkedHashMap<>();
    AnalyticsListener analyticsListener;
    EventListener eventListener;

    public void setSettingA(String v) { values.put("settingA", v); }
    public void setSettingB(String v) { values.put("settingB", v); }
    public void setSettingC(String v) { values.put("settingC", v); }
    public void setSettingE(String v) { values.put("settingE", v); }
    public void setSettingF(String v) { values.put("settingF", v); }
    public void setSettingG(String v) { values.put("settingG", v); }
    public void setSettingH(String v) { values.put("settingH", v); }
    public void setSettingJ(String v) { values.put("settingJ", v); }
    public void setCacheSize(int size) { values.put("cacheSize", String.valueOf(size)); }
    public void setVersion(String v) { values.put("version", v); }
    public void setAppToken(String v) { values.put("appToken", v); }
    public void putSetting(String key, String v) { values.put("setting." + key, v); }
    public void putPrimaryPair(String key, String v) { values.put("primary." + key, v); }
    public void putSecondaryPair(String key, String v) { values.put("secondary." + key, v); }

    public void setAnalyticsListener(AnalyticsListener listener) {
        analyticsListener = listener;
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public Map<String, String> getValues() {
        return values;
    }
}
