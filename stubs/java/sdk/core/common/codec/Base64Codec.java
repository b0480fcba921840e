/** Stand-in for the networking SDK's string decoder (not the real SDK): the code's hidden literals stay as written, so it returns its argument. */
package sdk.core.common.codec;

public class Base64Codec {
    public static String decode(String text, String charset) {
        return text;
    }
}
