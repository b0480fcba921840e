package lib.kit.http.client;

/** Stand-in for the networking SDK's server response: code (-1 without an answer) and body (not the real SDK). */
public class ServerResponse extends HttpResponse {
    public ServerResponse(int code, Object data) {
        super(code, data);
    }

    protected ServerResponse(HttpResponse other) {
        super(other);
    }

    public int getCode() {
        return code;
    }

    public Object getBody() {
        return getData();
    }
}
