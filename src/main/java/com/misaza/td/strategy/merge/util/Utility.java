/*
 * Static helpers for package and version queries, intents that install an APK or send email,
 * checks for installed apps, a feature-switch gate for the rating prompt, and install-time
 * bookkeeping. Most helpers reach the app through the static MyApplication.instance or
 * UnityPlayerActivity.sPlayerActivity. Several of them return a fallback (false, the current time,
 * or nothing) while MyApplication.instance is still null. recordInstallTime stores the install
 * time once under SP_INSTALL_TIME, and getInstallTime reads it back.
 */
package com.misaza.td.strategy.merge.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.misaza.td.strategy.merge.MyApplication;
import com.misaza.td.strategy.merge.UnityPlayerActivity;
import com.misaza.td.strategy.mergemod.R;
import com.misaza.td.strategy.merge.util.AppRater;

import sdk.core.config.switches.FuncSwitch;
import sdk.core.http.HttpHeaderBuilder;
import sdk.core.init.SdkManager;
import sdk.core.util.codec.CodecUtil;
import sdk.core.util.prefs.PrefsHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Map;

public class Utility {

    public static final String APP_NAME = "block";
    /**
     * Preference key read by isCheckADWCVT and written by setIsCheckADWCVT.
     */
    public static final String IS_CHECK_ADWCVT = "is_check_adwcvt";
    public static final String SP_FIRST_LAUNCHER_KEYWORD = "SP_FIRST_LAUNCHER_KEYWORD";
    /**
     * Key under which recordInstallTime stores, and getInstallTime reads, the first-launch time in
     * PrefsHelper.
     */
    public static final String SP_INSTALL_TIME = "SP_INSTALL_TIME";

    // Derives an id from the package name; null if that fails.
    public static String getLicenceId()
    {
        String licenceId = null;

        try {
            // Any exception, including a null sPlayerActivity before the activity exists, leaves
            // the result null.
            licenceId = CodecUtil.encode(UnityPlayerActivity.sPlayerActivity.getPackageName().getBytes(), 5, 20, null).toString();
        } catch (Exception e) {
        }

        return licenceId;
    }

    public static int getAppVersionCode(Context context) {
        try {
            PackageInfo info =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getHttpHeader() {
        // Builds the headers from the SDK's current instance with no extra entries.
        return HttpHeaderBuilder.build(SdkManager.current(), (Map) null);
    }

    public static long getInstallTime() {
        if (MyApplication.instance == null) {
            // Before the application object exists this returns the current time, so callers treat
            // the app as just installed.
            return System.currentTimeMillis();
        }
        // Returns 0 if recordInstallTime has not yet stored a value.
        return PrefsHelper.getInstance(MyApplication.instance)
                .getLong(SP_INSTALL_TIME, 0L);
    }

    public static int getVersionCode() {
        // If MyApplication.instance is null, the call fails inside getAppVersionCode and yields 0.
        return getAppVersionCode(MyApplication.instance);
    }

    public static String getAppVersionName(Context context) {
        try {
            // Failures, such as a null context or an unknown package, return an empty string.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void installAPKByFile(Context context, File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the installer start from a non-activity context, such as the
            // application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isCheckADWCVT() {
        if (MyApplication.instance == null) {
            return false;
        }
        return PrefsHelper.getInstance(MyApplication.instance)
                .getBoolean(IS_CHECK_ADWCVT, false);
    }

    public static boolean isFacebookExist(Context context) {
        PackageInfo info = null;
        try {
            // Looks up the Facebook app's package. NameNotFoundException leaves info null, so the
            // result is false.
            info = context.getPackageManager().getPackageInfo("com.facebook.katana",
                    0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info != null;
    }

    public static boolean isFuncSwitchOn(String name) {
        // Only the value 1 counts as on. Any other value from FuncSwitch means off.
        if (1 == FuncSwitch.getValue(MyApplication.instance, name)) {
            return true;
        }

        return false;
    }

    /**
     * Switch name checked both before the rating prompt and before its trigger counting.
     */
    public static final String FUNC_SWITCH_RATING = "rate_us";

    public static boolean isGooglePlayExist(Context context) {
        PackageInfo info = null;
        try {
            // Same presence check, for the Google Play Store package.
            info = context.getPackageManager().getPackageInfo("com.android.vending",
                    0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info != null;
    }

    public static boolean isSameDay(long time1, long time2) {
        try {
            // Both times are formatted as yyyyMMdd in the default time zone. So 23:59 and 00:01 of
            // the next local day differ, while any two times on the same local date match.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            String date1 = sdf.format(time1);
            String date2 = sdf.format(time2);
            return date1.equals(date2);
        } catch (Exception e) {
        }
        return false;
    }

    static public boolean ratingUsOnTrigger() {
        // With the rate_us switch off, no prompt is attempted. Otherwise AppRater decides the
        // result.
        if(!isFuncSwitchOn(FUNC_SWITCH_RATING)) {
            return false;
        }

        return AppRater.onTrigger(UnityPlayerActivity.sPlayerActivity);
    }

    public static void recordInstallTime() {
        if (MyApplication.instance == null) {
            return;
        }
        SharedPreferences settings = MyApplication.instance
                .getSharedPreferences(MyApplication.instance.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE);
        // A stored last_play_time in the player prefs file means the game has already been played.
        // In that case no install time is recorded, so an existing install is not treated as new.
        if (settings.getLong("last_play_time", 0L) > 0) {
            return;
        }
        long installTime = PrefsHelper.getInstance(MyApplication.instance)
                .getLong(SP_INSTALL_TIME, 0L);
        // An existing value is never overwritten, so the first recorded time stays.
        if (installTime > 0) {
            return;
        }
        PrefsHelper.getInstance(MyApplication.instance)
                .putLong(SP_INSTALL_TIME, System.currentTimeMillis());
    }

    static public void recordRatingTriggerEventTimes() {
        // Counting is skipped entirely while the rating switch is off.
        if(!isFuncSwitchOn(FUNC_SWITCH_RATING)) {
            return;
        }
        // Count how often the rating trigger fires.
        AppRater.recordTriggerTimes(MyApplication.instance);
    }

    public static void sendEmail(Context context, String[] email, String subject) {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            // Only the first address is used. A null or empty array throws, and the exception is
            // caught and printed with any other failure.
            emailIntent.setData(Uri.parse("mailto:" + Uri.encode(email[0])));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            // The chooser title comes from a string resource, so the text is localisable.
            context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.about_contact_us_text)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendEmailToOffical(Context context, String subject) {
        // Sends to a single fixed support address built into the code.
        sendEmail(context, new String[]{"contact@company.example"}, subject);
    }

    public static void setIsCheckADWCVT(boolean isCheck) {
        // Writes are dropped silently before the application object exists.
        if (MyApplication.instance == null) {
            return;
        }
        PrefsHelper.getInstance(MyApplication.instance)
                .putBoolean(IS_CHECK_ADWCVT, isCheck);
    }
}
