/*
 * Fetches cfg/foo unless a stored expiry window says the last fetch is still fresh. A forced call
 * skips that check. A successful answer is shifted back, parsed, and its config "hill" integer
 * saved under key_hill. last_time and expire_time are also saved, and these two values gate the
 * next unforced request. There is no cache path, so a skipped or failed request yields null.
 */
package com.misaza.td.strategy.merge.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.misaza.td.strategy.merge.MyApplication;
import com.misaza.td.strategy.merge.util.SharedPrefs;

import lib.kit.cache.CacheReader;
import lib.kit.http.client.HttpResponse;
import lib.kit.http.client.RequestBuilder;
import lib.kit.http.client.StringParser;
import lib.kit.json.JsonObject;
import sdk.core.common.codec.ShiftCipher;
import sdk.core.net.ApiTask;
import sdk.core.net.RequestFactory;

/**
 * Fetches cfg/foo and stores the "hill" level plus the expiry window that gates the next unforced
 * fetch.
 */
public class HillConfigLoader extends ApiTask<JsonObject> {


    /**
     * When true, request ignores last_time and expire_time and always fetches.
     */
    private boolean forced = false;

    public HillConfigLoader(Context context, boolean forced) {
        super(context, "cfg/foo");
        this.forced = forced;

    }


    @Override
    protected HttpResponse request(String method, String api_code, String... params) {
        // Written only by parseResponse on success. If both read 0, the difference is at least 0
        // and a fetch happens.
        long expireTime = SharedPrefs.getLong(MyApplication.instance, "expire_time");
        long lastTime = SharedPrefs.getLong(MyApplication.instance, "last_time");


        // For example, a fetch at 10:00 with expire_time 3600000 allows the next unforced fetch
        // from 11:00. Returning null skips the network call.
        boolean isExpired = (System.currentTimeMillis() - lastTime) >= expireTime;
        if(forced || isExpired) {
            RequestBuilder requestBuilder = RequestFactory.createConfigRequest(mContext, true, "");
            requestBuilder.setParser(new StringParser());
            requestBuilder.setApiCode(api_code);
            return requestBuilder.execute();
        }else{
            // A null response makes parseResponse return null without touching any stored value.
            return null;
        }
    }

    @Nullable
    @Override
    protected JsonObject parseResponse(HttpResponse httpResponse, String method, String... params) {

        try {
            if (null != httpResponse && null != httpResponse.getData()) {
                String result = (String) httpResponse.getData();
                if (!TextUtils.isEmpty(result)) {
                    // Every loader here shifts the body by -15 before parsing it as JSON.
                    String resultTemp = ShiftCipher.shift(result, -15);

                    JsonObject top = new JsonObject(resultTemp);
                    // "expired" arrives in seconds and is stored in ms, so 3600 becomes 3600000.
                    long expires = top.getLong("expired")*1000;
                    JsonObject config = top.getJsonObject("config");
                    //写入配置
                    int level = config.getInt("hill");
                    MyApplication.instance.getPlayerPrefs();
                    SharedPrefs.setInt(MyApplication.instance, "key_hill",level);
                    // If parsing throws, the exception is swallowed, null is returned and
                    // last_time is not updated.
                    SharedPrefs.setLong(MyApplication.instance, "last_time", System.currentTimeMillis());
                    SharedPrefs.setLong(MyApplication.instance, "expire_time", expires);


                    // Returns a fresh parse of the whole payload, not only "config".
                    return new JsonObject(resultTemp);
                }

            }
        }catch (Exception e){

        }

        return null;
    }

    @Nullable
    @Override
    protected JsonObject parseCache(CacheReader parser, String url, String... params) {
        // No cached fallback, so a skipped request leaves the result null.
        return null;
    }
}
