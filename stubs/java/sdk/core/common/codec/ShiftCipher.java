/** Stand-in for the networking SDK's character shift (not the real SDK): moves each character by n; the other shift names call this. */
package sdk.core.common.codec;

public class ShiftCipher {
    public static String shift(String text, int n) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] += n;
        }
        return new String(chars);
    }
}
