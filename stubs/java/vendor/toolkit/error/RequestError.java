package vendor.toolkit.error;

/** Stand-in for the vendor toolkit's request error: the HTTP code, or -1 when no answer came (not the real toolkit). */
public class RequestError extends Exception {
    public final int code;

    public RequestError(int code) {
        super("request failed: " + code);
        this.code = code;
    }
}
