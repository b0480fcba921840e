/*
 * Base activity that sends login statistics from onCreate. The send happens at most once per
 * process, and only when the activity is the root of its task.
 */
package com.misaza.td.strategy.merge;

import android.app.Activity;
import android.os.Bundle;

import com.misaza.td.strategy.merge.analytics.AnalyticsHelper;
import com.misaza.td.strategy.merge.analytics.StatEventHelper;

public abstract class LoginLogActivity extends Activity {
    /**
     * The flag is static, so it lasts for the whole process and every later activity instance
     * skips the send.
     */
    private static boolean isSentLogin;

    private void sendLoginLog() {
        // A non-root activity returns here without setting the flag, so a later root activity can
        // still send.
        if (!isTaskRoot()) {
            return;
        }
        if (isSentLogin) {
            return;
        }
        isSentLogin = true;

        StatEventHelper.sendSecondaryStat(this);

        AnalyticsHelper.getInstance(this).sendLoginAnalytics();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sendLoginLog();
    }
}
