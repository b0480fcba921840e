package sdk.core.http;

import android.content.Context;

import vendor.toolkit.error.RequestError;
import vendor.toolkit.http.request.Response;

/**
 * Stand-in for the SDK's request base (not the real SDK): execute() runs buildRequest
 * synchronously, then onResponse for a 2xx answer, else onError.
 */
public abstract class BaseRequest<T> {
    protected Context context;
    private final String path;

    public BaseRequest(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    protected abstract Response buildRequest(String host, String path, String... more);

    protected abstract T onResponse(Response response, String path, String... more);

    protected abstract T onError(RequestError error, String host, String... more);

    public T execute() {
        String host = HostConfig.getHost();
        Response response = buildRequest(host, path);
        if (response != null && response.getCode() / 100 == 2) {
            return onResponse(response, path);
        }
        return onError(new RequestError(response == null ? -1 : response.getCode()), host);
    }
}
