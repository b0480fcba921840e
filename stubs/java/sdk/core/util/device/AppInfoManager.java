/** Stand-in for the networking SDK's app info manager (not the real SDK): the install source stored by SourcePrefs. */
package sdk.core.util.device;

import android.content.Context;

import sdk.core.util.common.SourcePrefs;

public class AppInfoManager {
    private final Context context;

    private AppInfoManager(Context context) {
        this.context = context;
    }

    public static AppInfoManager getInstance(Context context) {
        return new AppInfoManager(context);
    }

    public String getSource() {
        return SourcePrefs.getInstance(context).getSource();
    }
}
