/** Stand-in for the networking SDK's data pre-step (not the real SDK): hands on to IdentityUtil.transform (identity). */
package sdk.core.util.common;

import sdk.core.common.util.IdentityUtil;

public class DataEncoder {
    public static String encode(String text) {
        return IdentityUtil.transform(text);
    }
}
