/*
 * Retrofit interface for the login call: it posts the given body to user/login relative to the
 * base URL with a no-cache header and parses the reply as a LoginResponse.
 */
package com.misaza.td.strategy.merge.api;

import com.misaza.td.strategy.merge.api.model.LoginResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface LoginApi {

    @Headers({"Cache-Control: no-cache", "Content-type:text/json"})
    @POST("user/login")
    Call<LoginResponse> login(
            @Body
                    RequestBody body
    );

}
