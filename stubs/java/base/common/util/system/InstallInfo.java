/** Stand-in for the networking SDK's install info (not the real SDK): install time from PackageManager; launch count, first version and session id kept per app start. */
package base.common.util.system;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

public class InstallInfo {
    private static Context started;
    private static String sessionId;
    private final Context context;
    private final SharedPreferences prefs;

    private InstallInfo(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("sdk_core", Context.MODE_PRIVATE);
    }

    // The first call for an application instance (one app start) counts the launch, keeps the
    // version of the first start and makes a new session id.
    public static synchronized InstallInfo get(Context context) {
        InstallInfo info = new InstallInfo(context.getApplicationContext());
        if (started != info.context) {
            started = info.context;
            sessionId = UUID.randomUUID().toString();
            info.prefs.edit().putLong("launch_count", info.getLaunchCount() + 1)
                    .putString("install_version", info.getIdentifier()).apply();
        }
        return info;
    }

    public long getInstallTime() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public long getLaunchCount() {
        return prefs.getLong("launch_count", 0);
    }

    public String getSessionId() {
        return sessionId;
    }

    // The version name of the first start.
    public String getIdentifier() {
        return prefs.getString("install_version", DeviceUtils.getClientVersion(context));
    }
}
