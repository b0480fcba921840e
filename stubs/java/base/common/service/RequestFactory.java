package base.common.service;

import android.content.Context;

import framework.core.net.http.Request;

/** Stand-in for the service kit's request factory (not the real kit). */
public class RequestFactory {
    public static Request create(Context context, String host, ServerConfig.Type type) {
        return new Request(host);
    }

    public static Request create(Context context, String host) {
        return new Request(host);
    }
}
