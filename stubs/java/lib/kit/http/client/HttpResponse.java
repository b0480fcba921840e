package lib.kit.http.client;

/** Stand-in for the networking SDK's response: the HTTP code and the parsed body, null when the call failed (not the real SDK). */
public class HttpResponse {
    protected final int code;
    private final Object data;

    public HttpResponse(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    protected HttpResponse(HttpResponse other) {
        this(other.code, other.data);
    }

    public Object getData() {
        return data;
    }
}
