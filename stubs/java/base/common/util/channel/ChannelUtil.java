/** Stand-in for the networking SDK's channel lookup (not the real SDK): hands on to sdk.core.common.channel.ChannelUtil. */
package base.common.util.channel;

import android.content.Context;

public class ChannelUtil {
    public static String getChannel(Context context) {
        return sdk.core.common.channel.ChannelUtil.getChannel(context);
    }
}
