/*
 * Fetches the server's current timestamp from the path that ServerConfig supplies. The request
 * carries no device payload or parameters. parseResponse shifts the body back by 15 characters,
 * parses it as JSON and reads the "ts" field, and cache entries parse to null.
 */
package com.misaza.td.strategy.merge.service;

import android.content.Context;

import base.common.service.BaseService;
import base.common.service.RequestFactory;
import base.common.service.ServerConfig;
import base.common.util.codec.CharShifter;

import framework.core.cache.CacheEntry;
import framework.core.net.http.DefaultHandler;
import framework.core.net.http.Request;
import framework.core.net.http.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerTimeService extends BaseService<Long> {


    public ServerTimeService(Context context) {
        super(context, ServerConfig.getTimePath());
    }

    @Override
    protected Response createRequest(String url, String path, String... params) {

        Request request = RequestFactory.create(
                context, ServerConfig.getHost(), ServerConfig.Type.BASE_IF);
        request.setHandler(new DefaultHandler());
        request.setPath(path);
        return request.build();
    }

    @Override
    protected Long parseCache(CacheEntry entry, String url, String... params) {
        return null;
    }

    @Override
    protected Long parseResponse(Response response, String url, String... params) {

        // -1 marks failure. It is returned for a null response or null data, for a body that is
        // not valid JSON, and for JSON without "ts".
        long time = -1;

        if ((response != null) && (response.getData() != null)) {

            // Unlike the other services, this one turns the data into text with toString rather
            // than a cast.
            String content = response.getData().toString();

            try {
                String jsonStr = CharShifter.shift(content, -15);

                JSONObject jo = new JSONObject(jsonStr);

                time = jo.optLong("ts", -1);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return time;
    }
}
