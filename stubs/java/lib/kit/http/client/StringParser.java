package lib.kit.http.client;

/** Stand-in for the networking SDK's body parser: keeps the body as a String (not the real SDK). */
public class StringParser {
    public Object parse(String body) {
        return body;
    }
}
