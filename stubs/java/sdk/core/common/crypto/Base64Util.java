/** Stand-in for the networking SDK's Base64 helper (not the real SDK): real encoding; decode leaves the hidden literals as written. */
package sdk.core.common.crypto;

import lib.core.common.codec.TextCodec;
import sdk.core.common.codec.Base64Codec;

public class Base64Util {
    public static String encode(byte[] data) {
        return TextCodec.encode(data);
    }

    public static String decode(String text, String charset) {
        return Base64Codec.decode(text, charset);
    }
}
