package framework.core.net.http;

import lib.kit.http.client.HttpResponse;

/** Stand-in for the app framework's HTTP response; getData() is the body, null on failure (not the real framework). */
public class Response extends HttpResponse {
    Response(HttpResponse other) {
        super(other);
    }
}
