package framework.core.net.http;

import lib.kit.http.client.RequestBuilder;

/** Stand-in for the app framework's request; the HTTP call is lib.kit.http.client.RequestBuilder's (not the real framework). */
public class Request extends RequestBuilder {
    public Request(String host) {
        super(host);
    }

    public void setHandler(DefaultHandler handler) {
        setParser(handler);
    }

    public void addField(String name, String value) {
        setAttribute(name, value);
    }

    public void setPath(String path) {
        setApiCode(path);
    }

    public void addParam(String name, long value) {
        addParam(name, String.valueOf(value));
    }

    public Response build() {
        return new Response(send(false));
    }
}
