package sdk.core.http;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import sdk.core.init.SdkManager;

/** Stand-in for the SDK's header builder (not the real SDK): the start-up settings plus extras, as JSON. */
public class HttpHeaderBuilder {

    public static String build(SdkManager manager, Map<?, ?> extras) {
        Map<Object, Object> all = new HashMap<>();
        if (manager != null && manager.getConfig() != null) {
            all.putAll(manager.getConfig().getValues());
        }
        if (extras != null) {
            all.putAll(extras);
        }
        return new JSONObject(all).toString();
    }
}
