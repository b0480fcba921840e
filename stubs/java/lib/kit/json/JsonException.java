package lib.kit.json;

/** Stand-in for the networking SDK's checked JSON exception (not the real SDK). */
public class JsonException extends Exception {
    public JsonException(Throwable cause) {
        super(cause);
    }
}
