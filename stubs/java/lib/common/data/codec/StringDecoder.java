/** Stand-in for the data SDK's string decoder (not the real SDK): the hidden literals stay as written (Base64Codec). */
package lib.common.data.codec;

import sdk.core.common.codec.Base64Codec;

public class StringDecoder {
    public static String decode(String text, String charset) {
        return Base64Codec.decode(text, charset);
    }
}
