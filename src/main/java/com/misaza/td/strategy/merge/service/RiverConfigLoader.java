/*
 * Fetches cfg/tve on every run and shifts the body back by -15. Its "config" object is saved as a
 * string under key_rv_cfg, with rv_last_time and rv_expire_time beside it. The full parsed payload
 * is returned, while any error yields null and leaves earlier stored values as they were.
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
 * Requests on every run. There is no expiry check in this class.
 */
public class RiverConfigLoader extends ApiTask<JsonObject> {


    public RiverConfigLoader(Context context) {
        super(context, "cfg/tve");
    }


    @Override
    protected HttpResponse request(String method, String api_code, String... params) {
        RequestBuilder requestBuilder = RequestFactory.createConfigRequest(mContext, true, "");
        requestBuilder.setParser(new StringParser());

        requestBuilder.setApiCode(api_code);
        return requestBuilder.execute();
    }

    @Nullable
    @Override
    protected JsonObject parseResponse(HttpResponse httpResponse, String method, String... params) {

        try {
            if (null != httpResponse && null != httpResponse.getData()) {
                String result = (String) httpResponse.getData();
                if (!TextUtils.isEmpty(result)) {
                    String resultTemp = ShiftCipher.shift(result, -15);

                    JsonObject top = new JsonObject(resultTemp);
                    // Stored as received, without converting seconds to ms.
                    long expires = top.getLong("expired");

                    JsonObject config = top.getJsonObject("config");
                    //写入配置
                    SharedPrefs.setString(MyApplication.instance, "key_rv_cfg", config.toString());

                    // Written only after key_rv_cfg, so a stored time always has a stored config
                    // beside it.
                    SharedPrefs.setLong(MyApplication.instance, "rv_last_time",System.currentTimeMillis());
                    SharedPrefs.setLong(MyApplication.instance, "rv_expire_time", expires);


                    // A fresh parse of the whole answer, including "expired".
                    return new JsonObject(resultTemp);
                }

            }
        } catch (Exception e) {

        }
        return null;
    }

    @Nullable
    @Override
    protected JsonObject parseCache(CacheReader parser, String url, String... params) {
        return null;
    }
}
