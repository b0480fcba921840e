package com.misaza.td.strategy.merge.api;

import com.misaza.td.strategy.merge.MyApplication;
import com.misaza.td.strategy.merge.util.ConfigConstants;

import g.w;

/**
 * Holds one lazily built client for the whole process.
 */
public class ApiClient {

    private static w retrofit;


    public static LoginApi getLoginApi() {
        // The client is built only on the first call. Later changes to BASE_URL or the HTTP client
        // have no effect.
        if (null == retrofit) {
            retrofit = new w
                    .a_2()
                    .a(ConfigConstants.BASE_URL)
                    .a(g.a.a.a_2.a())
                    .a(MyApplication.createHttpClient())
                    .a();
        }

        return retrofit.a(LoginApi.class);
    }
}
