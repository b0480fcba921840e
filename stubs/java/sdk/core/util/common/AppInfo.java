/** Stand-in for the networking SDK's app info (not the real SDK): the package's version code. */
package sdk.core.util.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfo {
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
