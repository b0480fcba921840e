/*
 * Downloads level data for one numbered segment and keeps a per-segment version id so the server
 * learns which version the device already holds. createRequest parses the segment from params[0]
 * into the segmentLevel field, logs a query event and sends the stored version id, or "0" once
 * that id is too old. parseResponse reads the same field, so it relies on the field not changing
 * between a segment's request and its parse. When the "vid" is non-empty it stores the new version
 * and time, saves the data to CacheStore for a year and can notify Unity.
 */
package com.misaza.td.strategy.merge.service;

import android.content.Context;
import android.text.TextUtils;

import base.common.service.BaseService;
import base.common.service.RequestFactory;
import base.common.service.ServerConfig;
import base.common.util.codec.CharShifter;
import base.common.util.codec.StringCodec;

import com.misaza.td.strategy.merge.analytics.AnalyticsHelper;
import com.misaza.td.strategy.merge.model.LevelData;
import com.misaza.td.strategy.merge.util.SharedPrefs;
import com.unity3d.player.UnityPlayer;

import framework.core.cache.CacheEntry;
import framework.core.cache.CacheStore;
import lib.kit.json.JsonObject;
import framework.core.net.http.DefaultHandler;
import framework.core.net.http.Request;
import framework.core.net.http.Response;

public class LevelInfoService extends BaseService<LevelData> {

    /**
     * Decoded by StringCodec once, at class load, and passed to the base class as the request
     * path.
     */
    public final static String requestPath = StringCodec.decode("Y29udC9sZXZjb250", "utf8");

    /**
     * Shared by createRequest and parseResponse. It is reset from params[0] on each request, with
     * 1 as the default.
     */
    private int segmentLevel = 1;

    public LevelInfoService(Context context) {
        super(context, requestPath);
    }

    @Override
    protected Response createRequest(String url, String path, String... params) {

        try {
            // A missing or non-numeric params[0], such as "abc" or no params at all, falls back to
            // segment 1.
            segmentLevel = Integer.parseInt(params[0]);
        } catch (Exception e) {
            segmentLevel = 1;
        }

        //统计请求次数
        AnalyticsHelper.sendEvents("NLevelSegment", segmentLevel + "", "android_query_data");

        Request request = RequestFactory.create(context, ServerConfig.getHost());
        request.setHandler(new DefaultHandler());

        String payload = DeviceInfo.buildPayload(context);
        request.addField(StringCodec.decode("WC1Qb3dlci1CeQ==", "utf8"), payload);

        // The version id and its store time are kept per segment by appending the number to the
        // key, e.g. segment 3 reads "lvl_version_id3" and "lvl_version_time3".
        String version = SharedPrefs.getString(context, "lvl_version_id" + segmentLevel);
        long lastUpdate = SharedPrefs.getLong(context, "lvl_version_time" + segmentLevel);
        long duration = System.currentTimeMillis() - lastUpdate;
        // a stored version id older than 365 days is not sent
        if (duration > 31536000000L) {
            // For example, an id stored 400 days ago exceeds 31,536,000,000 ms and is sent as
            // vid=0, while an id stored 10 days ago is sent unchanged.
            version = "0";
        }

        request.setPath(path);
        request.addParam("vid", version);
        request.addParam("lev", segmentLevel);

        return request.build();
    }


    @Override
    protected LevelData parseCache(CacheEntry entry, String url, String... params) {

        // Turns the cache entry back into LevelData, the type that parseResponse saves with
        // CacheStore.
        return entry.getAs(LevelData.class);

    }


    @Override
    protected LevelData parseResponse(Response response, String url, String... params) {

        try {
            if ((response == null) || (response.getData() == null)) {
                return null;
            }

            String content = (String) response.getData();
            if (TextUtils.isEmpty(content)) {
                return null;
            }


            String jsonStr = CharShifter.shift(content, -15);
            // Only the "data" object of the decoded body is used; a body without it returns null.
            JsonObject jo = new JsonObject(jsonStr).getJsonObject("data");
            if (jo == null) {
                return null;
            }

            String version = jo.getString("vid");
            // An empty "vid" leaves the stored version, time and cache untouched and returns null.
            if (!TextUtils.isEmpty(version)) {
                //统计收到的数据次数
                AnalyticsHelper.sendEvents("NLevelSegment", segmentLevel + "", "android_received_data");

                SharedPrefs.setString(context, "lvl_version_id" + segmentLevel, version);
                // 缓存当前请求时间
                SharedPrefs.setLong(context, "lvl_version_time" + segmentLevel, System.currentTimeMillis());

                LevelData levelData = new LevelData();
                jo.toString();
                levelData.setData(jo.toString());
                // The entry is keyed by the url and the segment string and kept for 31,536,000,000
                // ms, the same span as the version-age limit in createRequest.
                CacheStore.save("temp", 31536000000L, levelData, url, params[0]);

                // Unity is notified only when the caller asks for it
                if (params[1].equalsIgnoreCase("1")) {
                    UnityPlayer.UnitySendMessage(
                            "GameMaster(Clone)",
                            "OnLevelInfoUpdate",
                            String.valueOf(segmentLevel));
                }
                return levelData;
            }
        } catch (Exception e) {
        }

        return null;
    }


}
