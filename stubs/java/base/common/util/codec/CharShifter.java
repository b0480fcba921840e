/** Stand-in for the networking SDK's character shift (not the real SDK): hands on to ShiftCipher. */
package base.common.util.codec;

import sdk.core.common.codec.ShiftCipher;

public class CharShifter {
    public static String shift(String text, int n) {
        return ShiftCipher.shift(text, n);
    }
}
