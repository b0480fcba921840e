package sdk.core.http;

import android.content.Context;

import vendor.toolkit.http.request.RequestBuilder;

/** Stand-in for the SDK's request factory (not the real SDK). */
public class RequestFactory {
    public static RequestBuilder create(Context context, String url, HostConfig.HostType type) {
        return new RequestBuilder(url);
    }
}
