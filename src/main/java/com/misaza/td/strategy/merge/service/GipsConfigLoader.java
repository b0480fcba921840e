/*
 * Loads the remote config from a path held as a Base64 constant and caches the parsed result.
 * request sends a default request carrying the device payload. parseResponse shifts the reply by
 * -15, checks that it is JSON, parses it into a ConfigResponse and stores it with CacheStore
 * before returning it. parseCache reads a stored ConfigResponse back through the CacheReader.
 */
package com.misaza.td.strategy.merge.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.misaza.td.strategy.merge.model.ConfigResponse;

import lib.kit.cache.CacheReader;
import lib.kit.cache.CacheStore;
import lib.kit.http.client.HttpResponse;
import lib.kit.http.client.RequestBuilder;
import lib.kit.http.client.StringParser;
import lib.kit.json.JsonObject;
import sdk.core.common.codec.Base64Codec;
import sdk.core.common.codec.ShiftCipher;
import sdk.core.net.ApiTask;
import sdk.core.net.RequestFactory;

public class GipsConfigLoader extends ApiTask<ConfigResponse> {
    public static final String CONFIG_PATH = Base64Codec.decode("Y29uZmlnL2dpcHM=", "utf8");

    public GipsConfigLoader(Context context) {
        super(context, CONFIG_PATH);
    }

    @Nullable
    @Override
    protected ConfigResponse parseCache(CacheReader parser, String url, String... params) {

        // Unlike the verifiers, this task returns cached data, deserialised as ConfigResponse.
        return parser.read(ConfigResponse.class);

    }

    @Override
    protected HttpResponse request(String method, String api_code, String... params) {

        RequestBuilder requestBuilder = RequestFactory.createDefaultRequest(mContext);

        requestBuilder.setParser(new StringParser());

        requestBuilder.setAttribute(Base64Codec.decode("WC1Qb3dlci1CeQ==", "utf8"), DeviceInfo.buildPayload(mContext));

        requestBuilder.setApiCode(api_code);
        return requestBuilder.execute();
    }

    @Nullable
    @Override
    protected ConfigResponse parseResponse(HttpResponse httpResponse, String method, String... params) {

        try {
            if (null != httpResponse && null != httpResponse.getData()) {
                String result = (String) httpResponse.getData();
                if (!TextUtils.isEmpty(result)) {
                    // The shifted text has to be valid JSON before anything is parsed or cached.
                    String resultTemp = ShiftCipher.shift(result, -15);
                    // throws if the payload is not valid JSON
                    new JsonObject(resultTemp);

                    ConfigResponse config = new ConfigResponse();
                    config.parse(resultTemp);
                    //写入配置
                    CacheStore.put("temp", 31536000000L, config, method, "");

                    return config;

                }

            }
        } catch (Exception e) {

        }
        // Any failure yields null and leaves the cache untouched.
        return null;
    }
}
