/*
 * Reads install-related values from InstallInfo and assembles the device description that the
 * services attach to their requests. buildPayload collects the SDK level, model, Android ID,
 * channel, client version, an advertising id or a fallback, network type, install time, launch
 * count, locale, referrer, a session id and optional user-group tags into a JSONObject. It then
 * encodes that object with DeviceIdHelper, shifts each character by 15 and encodes the bytes with
 * StringCodec. The three getters are thin reads of InstallInfo.get(context).
 */
package com.misaza.td.strategy.merge.service;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import base.common.util.channel.ChannelUtil;
import base.common.util.codec.CharShifter;
import base.common.util.codec.StringCodec;
import base.common.util.system.DeviceIdHelper;
import base.common.util.system.DeviceUtils;
import base.common.util.system.InstallInfo;

import com.misaza.td.strategy.merge.analytics.AnalyticsHelper;
import com.yz.common.re.ReferrerHelper;

import java.util.Locale;

import org.json.JSONObject;

public class DeviceInfo {

    /**
     * 获取首次安装时间
     */
    public static long getInstallTime(Context context) {
        InstallInfo info = InstallInfo.get(context);
        return info.getInstallTime();
    }


    /**
     * 启动次数
     */
    public static long getLaunchCount(Context context) {
        InstallInfo info = InstallInfo.get(context);
        return info.getLaunchCount();
    }


    /**
     * 获取SessionId
     */
    public static String getSessionId(Context context) {
        InstallInfo info = InstallInfo.get(context);
        return info.getSessionId();
    }


    /**
     * 设备信息，编码后返回；失败时返回 "null"
     */
    public static String buildPayload(Context context) {
        try {
            String[] gaids = DeviceIdHelper.getAdIds(context);
            // Index 0 becomes "gd". Index 1 is read later as the session id when an advertising id
            // is present.
            String gaid = gaids[0];
            // The flag is taken before the fallback replaces gaid, so the session-id choice below
            // still depends on whether the advertising id itself was empty.
            boolean noGaid = TextUtils.isEmpty(gaid);
            if (noGaid) {
                gaid = DeviceUtils.getFallbackId(context);
            }
            JSONObject json = new JSONObject();
            String androidId = DeviceUtils.getAndroidId(context);
            json.put("sv", Build.VERSION.SDK_INT);
            json.put("de", Build.MODEL);
            json.put("ud", androidId);
            json.put("cn", ChannelUtil.getChannel(context));
            json.put("cv", DeviceUtils.getClientVersion(context));
            // "ad" carries the device id only when both the advertising id and its fallback are
            // empty; otherwise it is sent as an empty string.
            json.put("ad", TextUtils.isEmpty(gaid) ? DeviceUtils.getDeviceId(context) : "");
            json.put("gd", gaid);
            json.put("nt", DeviceUtils.getNetworkType(context));
            json.put("it", getInstallTime(context));
            json.put("li", getLaunchCount(context));
            json.put("hf", DeviceIdHelper.isFlagged(context) ? 1 : 0);
            json.put("iv", InstallInfo.get(context).getIdentifier());
            json.put("hl", Locale.getDefault().toString());
            String ref_data = ReferrerHelper.getReferrer(context);
            if (!TextUtils.isEmpty(ref_data)) {
                json.put("rs", ref_data);
            } else {
                json.put("rs", "");
            }

            String sessionId;
            // Without an advertising id the session id comes from InstallInfo; with one it is the
            // second element of the id array.
            if (noGaid) {
                sessionId = getSessionId(context);
            } else {
                sessionId = gaids[1];
            }
            if (!TextUtils.isEmpty(sessionId)) {
                json.put("ss", sessionId);
            } else {
                json.put("ss", "");
            }

            // Tags are added only when the shared user-group JSON is non-null and non-empty;
            // otherwise the key is left out entirely.
            if (AnalyticsHelper.mUserGroupJson != null && AnalyticsHelper.mUserGroupJson.length() > 0) {
                json.put("tags", AnalyticsHelper.mUserGroupJson);
            }

            String encoded = DeviceIdHelper.encode(json.toString());
            // This applies the +15 shift after DeviceIdHelper.encode. The services' response
            // parsers shift incoming bodies by -15.
            return StringCodec.encode(CharShifter.shift(encoded, 15).getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception, including an id array shorter than needed, yields the literal string
        // "null" rather than a Java null, so callers still have a value to add as a request field.
        return "null";
    }
}
