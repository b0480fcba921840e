/** Stand-in for the networking SDK's app info store (not the real SDK): hands on to InstallInfo; last update time from PackageManager. */
package sdk.core.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

import base.common.util.system.InstallInfo;

public class AppInfoStore {
    private final Context context;
    private final InstallInfo info;

    private AppInfoStore(Context context) {
        this.context = context;
        info = InstallInfo.get(context);
    }

    public static AppInfoStore getInstance(Context context) {
        return new AppInfoStore(context);
    }

    public long getInstallTime() {
        return info.getInstallTime();
    }

    public long getLastUpdateTime() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public String getSessionToken() {
        return info.getSessionId();
    }

    public String getInstallVersion() {
        return info.getIdentifier();
    }
}
