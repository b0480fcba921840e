/** Stand-in for the networking SDK's string codec (not the real SDK): real Base64 encoding; decode leaves the hidden literals as written. */
package base.common.util.codec;

import lib.core.common.codec.TextCodec;
import sdk.core.common.codec.Base64Codec;

public class StringCodec {
    public static String decode(String text, String charset) {
        return Base64Codec.decode(text, charset);
    }

    public static String encode(byte[] data) {
        return TextCodec.encode(data);
    }
}
