package sdk.core.net;

import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/** Stand-in for the SDK's network settings (not the real SDK). */
public class SdkConfig {
    /** The `server.url` property, "" when unset. */
    public static String getServerUrl() {
        return System.getProperty("server.url", "");
    }

    public static Map<String, String> getCommonParams() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("os", "android");
        params.put("osv", String.valueOf(Build.VERSION.SDK_INT));
        params.put("model", Build.MODEL);
        params.put("lang", Locale.getDefault().getLanguage());
        return params;
    }

    /** The app id this app uses with its services. */
    public static String getClientValue() {
        return "247";
    }
}
