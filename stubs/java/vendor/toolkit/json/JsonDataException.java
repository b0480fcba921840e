package vendor.toolkit.json;

/** Stand-in for the vendor toolkit's checked JSON exception (not the real toolkit). */
public class JsonDataException extends Exception {
    public JsonDataException(Throwable cause) {
        super(cause);
    }
}
