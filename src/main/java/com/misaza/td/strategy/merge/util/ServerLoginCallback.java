/*
 * Handles the server's reply to the Facebook-based login. A successful body with data has its
 * token stored under fb_user_token. A missing body or an unsuccessful status is routed to
 * onFailure, which notifies the profile callback's listener.
 */
package com.misaza.td.strategy.merge.util;

import com.misaza.td.strategy.merge.UnityPlayerActivity;
import com.misaza.td.strategy.merge.api.model.LoginResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ServerLoginCallback implements Callback<LoginResponse> {

    final FacebookProfileCallback owner;

    ServerLoginCallback(FacebookProfileCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
        LoginResponse loginResponse = response.body();
        if (loginResponse != null && response.isSuccessful()) {
            // A successful response whose data is null stores nothing and calls no listener
            // method.
            if (loginResponse.getData() != null) {
                SharedPrefs.setString(owner.context, "fb_user_token", loginResponse.getData().getToken());
            }
        } else {
            // null is passed as the Throwable, and onFailure does not read it.
            onFailure(call, null);
        }
    }

    @Override
    public void onFailure(Call<LoginResponse> call, Throwable t) {
        UnityPlayerActivity.IapVerifyListener iapVerifyListener = owner.listener;
        if (iapVerifyListener != null) {
            iapVerifyListener.onFailure();
        }
    }
}
