/*
 * Sends a purchase to the payment verify path on PAYMENT_HOST and returns the reply as JSON.
 * request sends a fixed appId and a "data" object built from the product type, id and token in
 * params. parseResponse shifts the reply by -15 and parses it. Failures return null, and no cache
 * is used.
 */
package com.misaza.td.strategy.merge.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.misaza.td.strategy.merge.util.ConfigConstants;

import lib.kit.cache.CacheReader;
import lib.kit.http.client.HttpResponse;
import lib.kit.http.client.RequestBuilder;
import lib.kit.http.client.StringParser;
import lib.kit.json.JsonException;
import lib.kit.json.JsonObject;
import sdk.core.common.codec.ShiftCipher;
import sdk.core.net.ApiTask;
import sdk.core.net.RequestFactory;
import sdk.core.net.ServerConfig;

public class PurchaseVerifier extends ApiTask<JsonObject> {



    public static final String PURCHASE_PATH = ConfigConstants.PAYMENT_VERIFY_PATH;

    public PurchaseVerifier(Context context) {
        super(context, PURCHASE_PATH);

    }

    /**
     * The order of params is fixed: [0] type, [1] id, [2] token. With fewer than three elements an
     * ArrayIndexOutOfBoundsException escapes this catch, since it is not a JsonException. A
     * JsonException instead returns the partly filled object.
     */
    private JsonObject buildPurchaseData(String... params){
        JsonObject json = new JsonObject();
        try {
            // The cast to Object selects the put(String, Object) overload.
            json.put("productType", (Object) params[0]);
            json.put("productId", (Object) params[1]);
            json.put("productToken", (Object) params[2]);


        }catch (JsonException e){
            e.printStackTrace();
        }

        return json;
    }

    @Override
    protected HttpResponse request(String method, String api_code, String... params) {

        String hostname = ConfigConstants.PAYMENT_HOST;

        RequestBuilder is = RequestFactory.createRequest(mContext, hostname, ServerConfig.HostType.BASE_IF);

        is.setParser(new StringParser());
        is.setApiCode(api_code);
        // The appId is always "247", and the request is sent with executeJson rather than execute
        // as in the other tasks.
        is.addParam("appId", "247");
        is.putJson("data", buildPurchaseData(params));
        HttpResponse httpResponse = is.executeJson();
        return httpResponse;
    }

    @Nullable
    @Override
    protected JsonObject parseResponse(HttpResponse httpResponse, String method, String... params) {

        try {
            if (null != httpResponse && null != httpResponse.getData()) {
                String result = (String) httpResponse.getData();
                if (!TextUtils.isEmpty(result)) {
                    String resultTemp = ShiftCipher.shift(result, -15);

                    // An empty body or a parse failure falls through to null below.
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
        return null;
    }
}
