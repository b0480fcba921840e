/** Stand-in for the networking SDK's channel lookup (not the real SDK): the installer package, "" when unknown. */
package sdk.core.common.channel;

import android.content.Context;

public class ChannelUtil {
    public static String getChannel(Context context) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer == null ? "" : installer;
    }
}
