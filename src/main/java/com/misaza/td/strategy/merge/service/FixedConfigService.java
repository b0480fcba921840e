/*
 * Queries the "config/fixed/query" endpoint for a JSON configuration tied to a level, hint and
 * error value. The request is built like ConfigQueryService's: the encoded device payload as a
 * field and the app id, then the three caller values in place of an install time. Responses are
 * shifted back by 15 characters and parsed as JSON, and cache entries parse to null.
 */
package com.misaza.td.strategy.merge.service;

import android.content.Context;
import android.text.TextUtils;

import base.common.service.BaseService;
import base.common.service.RequestFactory;
import base.common.service.ServerConfig;
import base.common.util.codec.CharShifter;
import base.common.util.codec.StringCodec;

import framework.core.cache.CacheEntry;
import lib.kit.json.JsonObject;
import framework.core.net.http.DefaultHandler;
import framework.core.net.http.Request;
import framework.core.net.http.Response;

public class FixedConfigService extends BaseService<JsonObject> {

    public FixedConfigService(Context context) {
        super(context, "config/fixed/query");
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
        // The caller must pass at least three params in the order level, hint, error. With fewer,
        // reading them throws an index exception while the request is being built.
        request.addParam("level", params[0]);
        request.addParam("hint", params[1]);
        request.addParam("error", params[2]);
        return request.build();
    }

    @Override
    protected JsonObject parseCache(CacheEntry entry, String url, String... params) {
        return null;
    }

    @Override
    protected JsonObject parseResponse(Response response, String url, String... params) {
        try {
            // A missing response, missing or empty data, and any parse exception all return null.
            if ((response == null) || (response.getData() == null)) return null;
            String content = (String) response.getData();
            if (TextUtils.isEmpty(content)) return null;
            String jsonStr = CharShifter.shift(content, -15);
            return new JsonObject(jsonStr);
        } catch (Exception e) {
        }
        return null;
    }
}
