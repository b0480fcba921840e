/*
 * Sends a batch of ad log entries to the log endpoint and discards the reply. The constructor
 * wraps the given list under a "data" key, buildRequest turns that payload into the HTTP request,
 * and onResponse and onError both return null, so callers get no result either way.
 */
package com.misaza.td.strategy.merge.ads;

import android.content.Context;

import com.misaza.td.strategy.merge.service.DeviceInfo;
import com.misaza.td.strategy.merge.util.ConfigConstants;

import sdk.core.http.BaseRequest;
import sdk.core.http.HostConfig;
import sdk.core.http.RequestFactory;
import sdk.core.http.ResponseHandler;
import sdk.core.util.codec.StringDecoder;

import vendor.toolkit.error.RequestError;
import vendor.toolkit.http.request.RequestBuilder;
import vendor.toolkit.http.request.Response;
import vendor.toolkit.json.JsonData;
import vendor.toolkit.json.JsonDataException;
import vendor.toolkit.json.JsonList;

public class ImpressionLogRequest extends BaseRequest<Void> {
    public static final String LOG_URL = ConfigConstants.SETTING_L;

    private JsonData payload;

    public ImpressionLogRequest(Context context, JsonList data) {
        super(context, "log/foobar");
        // payload is assigned before put, so if put throws the request still goes out with an
        // empty object rather than a null one.
        try {
            payload = new JsonData();

            payload.put("data", data);

        } catch (JsonDataException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Response buildRequest(String host, String path, String... more) {
        // The host argument is not used; the target comes from LOG_URL with the BASE_IF host type,
        // and path is passed through unchanged.
        RequestBuilder requestBuilder = RequestFactory.create(context, LOG_URL, HostConfig.HostType.BASE_IF);
        requestBuilder.setHandler(new ResponseHandler());
        // The header name is decoded at run time; its value is the device payload built from the
        // context.
        requestBuilder.addHeader(StringDecoder.decode("WC1Qb3dlci1CeQ==", "utf8"), DeviceInfo.buildPayload(context));
        requestBuilder.setPath(path);

        requestBuilder.addParam("appid", "YOUR_APP_ID");
        requestBuilder.putJson("data", payload);

        return requestBuilder.build();
    }

    @Override
    protected Void onResponse(Response baseHttpResponse, String path, String... more) {
        try {
            if (baseHttpResponse == null || baseHttpResponse.getBody() == null) {
                return null;
            }

            // Only the data object is read and its value is dropped; any exception, including a
            // failed cast, also yields null.
            JsonData responseJsonObject = (JsonData) baseHttpResponse.getBody();
            if (responseJsonObject == null) {
                return null;
            }

            // 特別處理 data<object>
            responseJsonObject.optJsonData("data");

            return null;
        } catch (Exception ignore) {
            return null;
        }
    }

    @Override
    protected Void onError(RequestError error, String host, String... more) {
        return null;
    }
}
