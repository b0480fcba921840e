/** Stand-in for the growth SDK's character shift (not the real SDK): hands on to sdk.core.common.codec.ShiftCipher. */
package lib.core.common.codec;

public class ShiftCipher {
    public static String shift(String text, int n) {
        return sdk.core.common.codec.ShiftCipher.shift(text, n);
    }
}
