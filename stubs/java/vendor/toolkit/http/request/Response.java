package vendor.toolkit.http.request;

import lib.kit.http.client.HttpResponse;
import lib.kit.http.client.ServerResponse;

/** Stand-in for the vendor toolkit's HTTP response; getBody() is the handler's result, null on failure (not the real toolkit). */
public class Response extends ServerResponse {
    Response(HttpResponse other) {
        super(other);
    }
}
