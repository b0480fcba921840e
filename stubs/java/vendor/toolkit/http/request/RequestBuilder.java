package vendor.toolkit.http.request;

import sdk.core.http.ResponseHandler;
import vendor.toolkit.json.JsonData;

/** Stand-in for the vendor toolkit's request builder; the HTTP call is lib.kit.http.client.RequestBuilder's (not the real toolkit). */
public class RequestBuilder extends lib.kit.http.client.RequestBuilder {
    public RequestBuilder(String host) {
        super(host);
    }

    public void setHandler(ResponseHandler handler) {
        setParser(handler);
    }

    public void addHeader(String name, String value) {
        setAttribute(name, value);
    }

    public void setPath(String path) {
        setApiCode(path);
    }

    public void putJson(String name, JsonData value) {
        putJsonText(name, value.toString());
    }

    public Response build() {
        return new Response(send(false));
    }
}
