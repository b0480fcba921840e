/** Stand-in for the growth SDK's text pre-step (not the real SDK): hands on to IdentityUtil.transform (identity). */
package lib.core.common.util;

import sdk.core.common.util.IdentityUtil;

public class TextUtil {
    public static String transform(String text) {
        return IdentityUtil.transform(text);
    }
}
