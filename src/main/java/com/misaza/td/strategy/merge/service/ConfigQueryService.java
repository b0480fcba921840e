/*
 * Fetches a JSON configuration from the "config/query" endpoint through the BaseService request
 * and parse steps. createRequest builds a request that carries the encoded device payload from
 * DeviceInfo as a field, plus the app id and the install time in seconds. parseResponse shifts the
 * body back by 15 characters and parses it as JSON. parseCache returns null for any cache entry.
 */
package com.misaza.td.strategy.merge.service;

import android.content.Context;
import android.text.TextUtils;

import base.common.service.BaseService;
import base.common.service.RequestFactory;
import base.common.service.ServerConfig;
import base.common.util.codec.CharShifter;
import base.common.util.codec.StringCodec;

import com.misaza.td.strategy.merge.util.Utility;

import framework.core.cache.CacheEntry;
import lib.kit.json.JsonObject;
import framework.core.net.http.DefaultHandler;
import framework.core.net.http.Request;
import framework.core.net.http.Response;

public class ConfigQueryService extends BaseService<JsonObject> {

    public ConfigQueryService(Context context) {
        super(context, "config/query");
    }

    @Override
    protected Response createRequest(String url, String path, String... params) {
        Request request = RequestFactory.create(context,
                "https://group.gamestudio.example",
                ServerConfig.Type.BASE_IF);
        request.setHandler(new DefaultHandler());
        request.addField(StringCodec.decode("WC1Qb3dlci1CeQ==", "utf8"), DeviceInfo.buildPayload(context));

        request.setPath(path);
        request.addParam("appid", "247");
        request.addParam("inst", installSeconds());
        return request.build();
    }

    private long installSeconds() {
        // Integer division truncates the value, so 1,700,000,123,456 becomes 1,700,000,123.
        return Utility.getInstallTime() / 1000;
    }

    @Override
    protected JsonObject parseCache(CacheEntry entry, String url, String... params) {
        return null;
    }

    @Override
    protected JsonObject parseResponse(Response response, String url, String... params) {
        try {
            // A null response, null data, empty content and any exception thrown while parsing all
            // end in a null result.
            if ((response == null) || (response.getData() == null)) return null;
            String content = (String) response.getData();
            if (TextUtils.isEmpty(content)) return null;
            // Shifts each character back by 15, the inverse of the +15 shift that
            // DeviceInfo.buildPayload applies to outgoing data, before parsing the result as JSON.
            String jsonStr = CharShifter.shift(content, -15);
            return new JsonObject(jsonStr);
        } catch (Exception e) {
        }
        return null;
    }
}
