/*
 * Fetches a source value from the configured server, keeps it in SourcePrefs and retries on alarms
 * while nothing has been stored. checkAndSync is the entry point: with no stored source it waits
 * 10 seconds and tries once without overwriting; with one stored it refetches, overwriting, only
 * when the interval has passed or the app version code has risen. retrySync calls
 * requestServerConfig, which sends the common parameters (plus any stored request data as JSON)
 * and passes the reply to applyServerResponse; while the source stays empty it schedules attempt 2
 * after one minute and attempt 3 after five through AlarmManager. handleAlarm reads the attempt
 * number back from such an intent, and a successful update starts MgBSS.
 */
package app.sync;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import de.greenrobot.event.EventBus;

import com.yz.base.ptoer.HRAR;
import com.yz.base.ptoes.MgBSS;

import lib.kit.http.client.RetryHandler;
import lib.kit.http.client.ServerRequest;
import lib.kit.http.client.ServerResponse;
import lib.kit.json.JsonObject;

import sdk.core.net.RequestFactory;
import sdk.core.net.RequestInterceptor;
import sdk.core.net.SdkConfig;
import sdk.core.source.event.SyncStateEvent;
import lib.core.growth.event.KeywordEvent;
import sdk.core.util.codec.StringDecoder;
import sdk.core.util.codec.TextShifter;
import sdk.core.util.common.AppInfo;
import sdk.core.util.common.DataEncoder;
import sdk.core.util.common.SourcePrefs;

public class ServerSyncScheduler {

    // 请确保在子线程中执行
    public static void checkAndSync(Context context) {
        SourcePrefs prefs = SourcePrefs.getInstance(context);
        String source = prefs.getSource();

        // Empty source means no value has been saved yet, so this is the first fetch and must not
        // overwrite.
        if (TextUtils.isEmpty(source)) {
            try {
                // This sleep blocks the calling thread, hence the worker-thread note; an interrupt
                // is only logged, and the re-check still runs.
                Thread.sleep(10 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // 先等待10秒, 看缓存状态是否有变化
            String srcStr = prefs.getSource();
            // Another path may have stored a source during the wait, so this returns to avoid a
            // second request.
            if (!TextUtils.isEmpty(srcStr)) return;

            // 从未拉取, 进行尝试一次
            retrySync(context, 1, false);
        } else {
            // 判断是否需要重新拉取
            long lastCheckTime = prefs.getLong("SRC_OF_SERVER_REQUEST_TIME", 0L);
            // Both keys default to 0, so a stored source without a saved fetch time makes the
            // elapsed-time test below pass at once.
            int lastCheckAppVersionCode = prefs.getInt("SRC_OF_SERVER_REQUEST_VC", 0);
            // The interval is in seconds and is scaled by 1000 to compare with milliseconds; for
            // example, 3600 means a refetch once more than an hour has passed.
            long delta = prefs.getRequestInterval();
            // 每隔一段时间拉取
            if (System.currentTimeMillis() - lastCheckTime > delta * 1000
                    || AppInfo.getVersionCode(context) > lastCheckAppVersionCode) {
                // shouldWrite true lets applyServerResponse replace an existing source, which the
                // first-fetch path never does.
                retrySync(context, 1, true);
            }
        }

    }

    /**
     * Maps the attempt to a delay: 1 gives 0, 2 gives 60000 ms, 3 gives 300000 ms, and any other
     * value gives 0; retrySync only ever passes 2 or 3.
     */
    private static void scheduleAttempt(Context context, int attempt, boolean shouldWrite) {
        long delay;
        switch (attempt) {
            case 1:
                delay = 0;
                break;
            case 2:
                delay = 1000 * 60;
                break;
            case 3:
                delay = 1000 * 60 * 5;
                break;
            default:
                delay = 0;
        }
        scheduleAlarm(context, attempt, delay, shouldWrite);
    }

    /**
     * Runs one request on the calling thread and then decides the next step from what is stored.
     * An empty source after attempt 3 schedules nothing, so there are at most three tries per
     * chain. MgBSS starts only when a source is stored and this very call reported an update.
     */
    private static void retrySync(Context context, int attempt, boolean shouldWrite) {
        final boolean success = requestServerConfig(context, attempt, shouldWrite);

        SourcePrefs prefs = SourcePrefs.getInstance(context);
        String source = prefs.getSource();
        if (TextUtils.isEmpty(source)) {
            // 未返回数据
            if (attempt < 3) {
                scheduleAttempt(context, attempt + 1, shouldWrite);
            }
        } else if (success) {
            //通知结果已回传
            triggerAfterSync(context);
        }
    }

    private static void triggerAfterSync(Context context) {
        MgBSS.start(context, true);
    }

    public static void scheduleAlarm(Context context, int attempt, long requestDelay, boolean shouldWrite) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, HRAR.class);
        intent.setData(Uri.parse("times://" + attempt));
        intent.putExtra("forceUpdate", shouldWrite);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        //设置一个闹钟，延迟后启动这个广播接收器
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + requestDelay, pendingIntent);
    }

    /**
     * Does nothing when the intent has no data. A host that is not a number is logged and ignored.
     * It also stops once any source is stored, so an alarm that fires after a success does not
     * send another request.
     */
    public static void handleAlarm(Context context, Intent intent) {
        Uri data = intent.getData();
        boolean shouldWrite = intent.getBooleanExtra("forceUpdate", false);
        if (data != null) {
            try {
                int attempt = Integer.valueOf(data.getHost());
                // 已经获取到数据, 不进行后续请求
                String srcKey = SourcePrefs.getInstance(context).getSource();
                if (!TextUtils.isEmpty(srcKey)) return;

                retrySync(context, attempt, shouldWrite);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean requestServerConfig(final Context context, int attempt, boolean shouldWrite) {
        // This check sits outside the try, so the RuntimeException reaches the caller, and through
        // retrySync it reaches checkAndSync and handleAlarm.
        if (TextUtils.isEmpty(SdkConfig.getServerUrl())) throw new RuntimeException("error");
        ServerRequest request = RequestFactory.create(context, SdkConfig.getServerUrl());
        request.addInterceptor(new RequestInterceptor());
        RetryHandler retryHandler = new RetryHandler();
        request.setRetryHandler(retryHandler);
        // 参入必要的信息
        SourcePrefs prefs = SourcePrefs.getInstance(context);
        // Data saved by storeAndRequest decides which of the two request shapes is sent.
        String requestData = prefs.getRequestData();
        try {
            ServerResponse response;
            if (TextUtils.isEmpty(requestData)) {
                request.addParams(SdkConfig.getCommonParams());
                request.addParam(StringDecoder.decode("YXBwaWQ=", "utf8"), SdkConfig.getClientValue());
                response = request.execute();
            } else {
                // The stored data goes through DataEncoder.encode before it is parsed into the
                // JSON body; any exception from this or from execute is logged, and the method
                // returns false.
                final JsonObject body = new JsonObject(DataEncoder.encode(requestData));
                request.addParams(SdkConfig.getCommonParams());
                request.addParam(StringDecoder.decode("YXBwaWQ=", "utf8"), SdkConfig.getClientValue());
                request.putJson("data", body);
                response = request.execute();
            }
            return applyServerResponse(context, response, shouldWrite);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * An empty referrer keeps whatever request data was stored before. The single request runs on
     * the calling thread as attempt 1 without overwriting, and a failure here schedules no
     * retries.
     */
    public static void storeAndRequest(Context context, String referrer) {
        if (!TextUtils.isEmpty(referrer)) {
            // 参考信息
            SourcePrefs prefs = SourcePrefs.getInstance(context);
            prefs.setRequestData(referrer);
        }

        // 立即发送一次请求
        boolean success = requestServerConfig(context, 1, false);
        if (success) triggerAfterSync(context);
    }


    /**
     * Returns false for a null response, a status other than 200, an empty body, a body that
     * cannot be parsed or a missing data object. It returns true only when the source was stored
     * during this call.
     */
    private static boolean applyServerResponse(Context context, ServerResponse response, boolean shouldWrite) {
        if (response == null) return false;

        boolean updated = false;
        String tagValue;
        long firstTimestamp;
        long latestTimestamp;
        SourcePrefs prefs;
        try {
            final int code = response.getCode();
            if (code != 200) return false;

            // 数据获取正确
            String rawRsp = (String) response.getBody();
            // The body is cast to String; any other type throws, and the exception is caught below
            // and gives false.
            if (TextUtils.isEmpty(rawRsp)) return false;

            // 解密
            rawRsp = TextShifter.shift(rawRsp, -15);
            // json 数据
            JsonObject rsp = new JsonObject(rawRsp);
            // key: data
            JsonObject targetJO = rsp.optJsonObject("data");
            if (targetJO == null) return false;


            // All four fields are read with opt getters; the checks below treat an empty string or
            // a value of 0 or less as absent.
            String sourceValue = targetJO.optString(StringDecoder.decode("cmVmZXI=", "utf8"));
            tagValue = targetJO.optString(StringDecoder.decode("a2V5d29yZA==", "utf8"));
            String firstKey = StringDecoder.decode("aW5zdGFsbA==", "utf8");
            firstTimestamp = targetJO.optLong(firstKey);
            String latestKey = StringDecoder.decode("ZXhwaXJl", "utf8");
            latestTimestamp = targetJO.optLong(latestKey);

            // prefs
            prefs = SourcePrefs.getInstance(context);
            // In overwrite mode, any non-empty value other than ok or na (case-insensitive)
            // replaces the source and tag. Without overwrite, the value is stored only when no
            // source exists yet, and only ok is rejected, so na is accepted. Either path records
            // the fetch time and version code that checkAndSync tests.
            if (shouldWrite) {
                // 强制更新
                if (!TextUtils.isEmpty(sourceValue) && !sourceValue.equalsIgnoreCase("ok")
                        && !sourceValue.toLowerCase().equalsIgnoreCase("na")) {
                    // 需要更新
                    prefs.setSource(sourceValue);
                    prefs.setTag(tagValue);

                    // 缓存拉取的时间
                    prefs.putLong("SRC_OF_SERVER_REQUEST_TIME", System.currentTimeMillis());
                    // 缓存app版本
                    prefs.putInt("SRC_OF_SERVER_REQUEST_VC", AppInfo.getVersionCode(context));
                    updated = true;
                }
            } else {
                // 从未发送成功
                if (TextUtils.isEmpty(prefs.getSource()) && !TextUtils.isEmpty(sourceValue)
                        && !sourceValue.equalsIgnoreCase("ok")) {
                    // 需要更新
                    prefs.setSource(sourceValue);
                    prefs.setTag(tagValue);

                    // 缓存拉取的时间
                    prefs.putLong("SRC_OF_SERVER_REQUEST_TIME", System.currentTimeMillis());
                    // 缓存app版本
                    prefs.putInt("SRC_OF_SERVER_REQUEST_VC", AppInfo.getVersionCode(context));
                    updated = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // If posting the event throws, the method returns true at once, which skips the timestamp
        // and tag handling below.
        if (updated) {
            try {
                postSyncEvent(false);
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }

        try {
            // 仅在尚未保存时写入
            if (firstTimestamp > 0 && prefs.getFirstTimestamp() <= 0) {
                prefs.setFirstTimestamp(firstTimestamp);
            }

            // The latest timestamp is overwritten by every positive value, even when no new source
            // was stored.
            if (latestTimestamp > 0) {
                prefs.setLatestTimestamp(latestTimestamp);
            }

            // This runs even when updated is false. The reported flag is set before the event is
            // posted, so the tag is posted at most once even if a later step fails.
            if (!TextUtils.isEmpty(tagValue)) {
                if (!prefs.isTagReported()) {
                    prefs.markTagReported();
                    EventBus.getDefault().post(new KeywordEvent(tagValue));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 仅在数据已更新时返回 true
        return updated;
    }

    /**
     * This class only ever passes false.
     */
    public static void postSyncEvent(boolean isFirstOpen) {
        EventBus.getDefault().post(new SyncStateEvent(isFirstOpen));
    }
}
