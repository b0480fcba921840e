package lib.kit.http.client;

import java.util.Map;

import sdk.core.net.RequestInterceptor;

/** Stand-in for the networking SDK's server request, sent to the URL it was made with (not the real SDK). */
public class ServerRequest extends RequestBuilder {
    public ServerRequest(String url) {
        super(url);
    }

    public void addInterceptor(RequestInterceptor interceptor) {
        interceptors.add(interceptor);
    }

    public void setRetryHandler(RetryHandler handler) {
        retryHandler = handler;
    }

    public void addParams(Map<String, String> params) {
        for (Map.Entry<String, String> e : params.entrySet()) {
            addParam(e.getKey(), e.getValue());
        }
    }

    @Override
    public ServerResponse execute() {
        return send(false);
    }
}
