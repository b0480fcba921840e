/** Stand-in for the networking SDK's string cipher (not the real SDK): the character shift of ShiftCipher. */
package sdk.core.common.crypto;

import sdk.core.common.codec.ShiftCipher;

public class StringCipher {
    public static String encrypt(String text, int n) {
        return ShiftCipher.shift(text, n);
    }
}
