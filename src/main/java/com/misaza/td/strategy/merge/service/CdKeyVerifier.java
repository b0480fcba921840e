/*
 * Sends a cdkey to the "cdkey/verify" API and returns the reply as JSON. request attaches a device
 * payload and the key taken from params[0]. parseResponse reverses the reply's shift with
 * ShiftCipher.shift(result, -15) and parses the text. Nothing is read from the cache, because
 * parseCache always returns null.
 */
package com.misaza.td.strategy.merge.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import lib.kit.cache.CacheReader;
import lib.kit.http.client.HttpResponse;
import lib.kit.http.client.RequestBuilder;
import lib.kit.http.client.StringParser;
import lib.kit.json.JsonObject;
import sdk.core.common.codec.Base64Codec;
import sdk.core.common.codec.ShiftCipher;
import sdk.core.net.ApiTask;
import sdk.core.net.RequestFactory;
import sdk.core.net.ServerConfig;

public class CdKeyVerifier extends ApiTask<JsonObject> {

    public CdKeyVerifier(Context context) {
        super(context, "cdkey/verify");
    }


    @Override
    protected HttpResponse request(String method, String api_code, String... params) {

        String host = ServerConfig.getBaseHost();

        RequestBuilder requestBuilder = RequestFactory.createRequest(mContext, host, ServerConfig.HostType.BASE_IF);

        requestBuilder.setParser(new StringParser());

        // The attribute name comes from a Base64 constant, and its value is the device payload
        // built from the context.
        requestBuilder.setAttribute(Base64Codec.decode("WC1Qb3dlci1CeQ==", "utf8"), DeviceInfo.buildPayload(mContext));

        requestBuilder.setApiCode(api_code);
        // params must hold at least one element, or this line throws before the request is sent.
        requestBuilder.addParam("cdkey", params[0]);

        return requestBuilder.execute();
    }

    @Nullable
    @Override
    protected JsonObject parseResponse(HttpResponse httpResponse, String method, String... params) {
        // A null response, empty body or invalid JSON all end in null; exceptions are swallowed,
        // so callers only see a null result.
        try {
            if (null != httpResponse && null != httpResponse.getData()) {
                String result = (String) httpResponse.getData();
                if (!TextUtils.isEmpty(result)) {
                    String resultTemp = ShiftCipher.shift(result, -15);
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
