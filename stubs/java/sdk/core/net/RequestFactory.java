package sdk.core.net;

import android.content.Context;

import lib.kit.http.client.RequestBuilder;
import lib.kit.http.client.ServerRequest;

/** Stand-in for the SDK's request factory; config and default requests go to ServerConfig.getBaseHost() (not the real SDK). */
public class RequestFactory {
    public static ServerRequest create(Context context, String url) {
        return new ServerRequest(url);
    }

    public static RequestBuilder createRequest(Context context, String host, ServerConfig.HostType type) {
        return new RequestBuilder(host);
    }

    public static RequestBuilder createConfigRequest(Context context, boolean secure, String host) {
        return new RequestBuilder(ServerConfig.getBaseHost());
    }

    public static RequestBuilder createDefaultRequest(Context context) {
        return new RequestBuilder(ServerConfig.getBaseHost());
    }
}
