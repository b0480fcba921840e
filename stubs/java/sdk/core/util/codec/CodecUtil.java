/** Stand-in for the networking SDK's codec helper (not the real SDK): real Base64 of a byte range; decode leaves the hidden literals as written. */
package sdk.core.util.codec;

import java.util.Arrays;

import lib.core.common.codec.TextCodec;
import sdk.core.common.codec.Base64Codec;

public class CodecUtil {
    public static String decode(String text, String charset) {
        return Base64Codec.decode(text, charset);
    }

    // Base64 of data[offset, offset + length); the last argument (flags) is unused.
    public static String encode(byte[] data, int offset, int length, Object flags) {
        return TextCodec.encode(Arrays.copyOfRange(data, offset, offset + length));
    }
}
