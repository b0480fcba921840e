/*
 * Application entry point that starts crash reporting, analytics, background sync, notifications,
 * config queries and ads. It also registers itself on the EventBus so that SDK events become Unity
 * messages. Most ad events are wrapped in small Runnable tasks and posted on a main-thread
 * Handler, some with a delay. It also provides the static instance used across the app, a
 * player-prefs store and a factory for OkHttp clients. Because instance is only assigned in
 * onCreate, createHttpClient and NetworkAvailabilityChecker need onCreate to have run first.
 */
package com.misaza.td.strategy.merge;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.misaza.td.strategy.merge.ads.FacebookAdsInitializer;
import com.misaza.td.strategy.merge.analytics.AnalyticsHelper;
import com.misaza.td.strategy.merge.api.interceptor.CacheControlInterceptor;
import com.misaza.td.strategy.merge.api.interceptor.HeaderInterceptor;
import com.misaza.td.strategy.merge.notification.UserNotificationManager;
import com.misaza.td.strategy.merge.service.SyncService;
import com.misaza.td.strategy.merge.service.SyncServiceJbS;
import com.misaza.td.strategy.merge.util.AnalyticsInitializer;
import com.misaza.td.strategy.merge.util.Utility;
import com.crashlytics.android.Crashlytics;
import com.unity3d.player.UnityPlayer;

import de.greenrobot.event.EventBus;
import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import sdk.core.ads.event.AdClickEvent;
import sdk.core.ads.event.AdClosedEvent;
import sdk.core.ads.event.AdImpressionEvent;
import sdk.core.ads.event.AdLoadedEvent;
import sdk.core.ads.event.AdRewardedEvent;
import sdk.core.ads.event.InterstitialCloseEvent;
import sdk.core.base.event.QueryConfigEvent;
import sdk.core.base.util.DeviceUtils;
import sdk.core.base.util.TimeUtils;
import sdk.core.push.event.NotificationEvent;
import sdk.core.push.event.ReUpdateEvent;
import sdk.core.push.event.TaskRefreshEvent;
import sdk.core.push.model.NotificationConfig;

public class MyApplication extends Application {
    private static final Interceptor timingInterceptor = new TimingInterceptor();
    /**
     * Assigned in onCreate. createHttpClient, NetworkAvailabilityChecker and PurchaseManager read
     * this field, so they need the application to have been created first.
     */
    public static MyApplication instance;

    private boolean isInQuietHours(NotificationConfig settings) {
        int currentHour = TimeUtils.getHourOfDay(System.currentTimeMillis());
        int quietStart = settings.getQuietStartHour();
        int quietEnd = settings.getQuietEndHour();
        // Handles two kinds of range. When start is less than end, the window lies within one day:
        // 1 to 6 covers hours 1 through 5. When start is greater than end, the window wraps
        // midnight: 22 to 7 covers 22, 23 and 0 through 6. When start equals end, it is never
        // quiet hours.
        return quietStart < quietEnd ? currentHour >= quietStart && currentHour < quietEnd
                : quietStart > quietEnd && (currentHour >= quietStart || currentHour < quietEnd);
    }

    private void runStartupTask() {
        new AnalyticsInitializer(this).initAnalytics();
    }

    private void startSyncService() {
        // From API 26 (O) on, background service starts are restricted, so the job-based
        // SyncServiceJbS is scheduled instead. Older versions start SyncService directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            SyncServiceJbS.scheduleSync(this);
        } else {
            startService(new Intent(this, SyncService.class));
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, before onCreate, so that classes in secondary dex
        // files can load on devices without native multidex support.
        MultiDex.install(this);
    }

    public SharedPreferences getPlayerPrefs() {
        // A private preferences file named after the package with ".v2.playerprefs" appended.
        // PurchaseManager keeps its persisted token set here.
        return getSharedPreferences(getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        instance = this;
        Utility.recordInstallTime();
        runStartupTask();
        startSyncService();
        AnalyticsHelper.getInstance(this).init();
        // Registering makes the onEventMainThread methods below receive events on the main thread.
        // For the same reason, their no-argument new Handler() calls bind to the main looper.
        EventBus.getDefault().register(this);
        UserNotificationManager.Init();
        String advertisingId = DeviceUtils.getAdvertisingId(this.getApplicationContext());
        // The config query runs only when the advertising id is usable. An empty id, a null id or
        // the literal string "null" skips it.
        if (!TextUtils.isEmpty(advertisingId) && !TextUtils.equals("null", advertisingId)) {
            UnityPlayerActivity.queryConfig(true);
        }
        FacebookAdsInitializer.initialize(this.getApplicationContext());
    }

    public void onEventMainThread(NotificationEvent event) {
        if (event != null) {
            // During quiet hours the task is rescheduled and nothing is shown, whatever the
            // notification settings are.
            if (event.task != null && isInQuietHours(event.task)) {
                event.task.reschedule();
                return;
            }
            UserNotificationManager.Init();
            // If notifications are off or the event has no task, the event is dropped without
            // rescheduling.
            if (UserNotificationManager.isNotificationOn() && event.task != null) {
                // Passing the condition, interval and limit check shows the notification and marks
                // the task as shown. Failing it reschedules the task instead.
                if (UserNotificationManager.shouldShowNotification(this, event.task.getShowCondition(), event.task.getShowInterval(), event.task.getShowLimit())) {
                    UserNotificationManager.showNtfOfType(UserNotificationManager.getNtfType(), false);
                    event.task.markShown();
                } else {
                    event.task.reschedule();
                }
            }
        }
    }

    /**
     * Builds a new client on every call. It uses a 30-minute max age from CacheControlInterceptor,
     * a 10 MiB disk cache in cacheDir/.cache, a 10 s read timeout, a 5 s connect timeout and the
     * HeaderInterceptor.
     */
    public static OkHttpClient createHttpClient() {
        CacheControlInterceptor.ConnectivityChecker connectivityChecker = new NetworkAvailabilityChecker();
        CacheControlInterceptor networkInterceptor = CacheControlInterceptor.create(new OkHttpClient.Builder());
        networkInterceptor.setMaxAge(30, TimeUnit.MINUTES);
        // The interceptor is given NetworkAvailabilityChecker, which it can use to query whether
        // the device is connected.
        networkInterceptor.setConnectivityChecker(connectivityChecker);
        OkHttpClient.Builder builder = networkInterceptor.build();
        File cacheDirectory = new File(instance.getCacheDir(), ".cache");
        // 10 * 1024 * 1024 is 10,485,760 bytes.
        Cache cache = new Cache(cacheDirectory, 10 * 1024 * 1024);
        builder.readTimeout(10000L, TimeUnit.MILLISECONDS);
        builder.connectTimeout(5000L, TimeUnit.MILLISECONDS);
        builder.addInterceptor(new HeaderInterceptor(instance.getApplicationContext()));
        builder.cache(cache);
        return builder.build();
    }

    public void onEventMainThread(ReUpdateEvent event) {
        if (event != null) {
            UnityPlayer.UnitySendMessage("GameMaster(Clone)/BridgeChecker", "OnReUpdate", "");
        }
    }

    public void onEventMainThread(QueryConfigEvent event) {
        if (event != null) {
            UnityPlayerActivity.queryConfig(true);
        }
    }

    public void onEventMainThread(TaskRefreshEvent event) {
        // Both checks run at once. getConfigString follows after 500 ms and queryConfig after 5 s.
        // The delays, not the posting order, decide which of the two runs first.
        UnityPlayerActivity.CheckHillTask(true);
        UnityPlayerActivity.CheckRiverTask(true);
        new Handler().postDelayed(new QueryConfigTask(this), 5000L);
        new Handler().postDelayed(new ConfigStringTask(this), 500L);
    }

    public void onEventMainThread(AdImpressionEvent adImpressionEvent) {
        // Only positive bids are forwarded, two seconds later. Null events and bids of zero or
        // less are ignored.
        if (adImpressionEvent != null && adImpressionEvent.bid > 0.0) {
            new Handler().postDelayed(new AdImpressionTask(this, adImpressionEvent), 2000L);
        }
    }

    public void onEventMainThread(AdClickEvent event) {
        // Clicks are forwarded only for positive ad types other than 2. Types of zero or below,
        // and type 2, are ignored.
        if (event != null && event.adType > 0 && event.adType != 2) {
            UnityPlayer.UnitySendMessage("PaymentController", "OnAdClk", "");
        }
    }

    public void onEventMainThread(InterstitialCloseEvent event) {
        // Only close events with a positive value are forwarded.
        if (event != null && event.value > 0) {
            new Handler().post(new InterstitialCloseTask(this, event));
        }
    }

    public void onEventMainThread(AdClosedEvent event) {
        // The task is posted rather than run inline, so the bridge call happens on a later pass of
        // the main loop, outside the EventBus dispatch.
        new Handler().post(new AdClosedTask(this, event));
    }

    public void onEventMainThread(AdLoadedEvent event) {
        new Handler().post(new AdLoadedTask(this, event));
    }

    public void onEventMainThread(AdRewardedEvent event) {
        new Handler().post(new RewardedAdTask(this, event));
    }
}
