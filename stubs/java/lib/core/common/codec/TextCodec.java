/** Stand-in for the growth SDK's Base64 codec (not the real SDK): real Base64 both ways; the SDK's encoders call it. */
package lib.core.common.codec;

import java.util.Base64;

public class TextCodec {
    public static byte[] decode(String text) {
        return Base64.getDecoder().decode(text);
    }

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
