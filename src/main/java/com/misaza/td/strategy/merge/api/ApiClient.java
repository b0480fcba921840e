/*
 * Lazily builds one shared Retrofit instance with the configured base URL, Gson conversion and the
 * app's HTTP client, then hands out LoginApi proxies from it.
 */
package com.misaza.td.strategy.merge.api;

import com.misaza.td.strategy.merge.MyApplication;
import com.misaza.td.strategy.merge.util.ConfigConstants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static Retrofit retrofit;


    public static LoginApi getLoginApi() {
        if (null == retrofit) {
            retrofit = new Retrofit
                    .Builder()
                    .baseUrl(ConfigConstants.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(MyApplication.createHttpClient())
                    .build();
        }

        // A new proxy is created on each call, while the Retrofit instance behind it is reused.
        return retrofit.create(LoginApi.class);
    }
}
