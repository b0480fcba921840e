/*
 * Top-level login reply whose data JSON field Gson maps into a BaseResponse; getData returns null
 * when that field is absent.
 */
package com.misaza.td.strategy.merge.api.model;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {


    @SerializedName("data")
    private BaseResponse data;

    public BaseResponse getData() {
        return data;
    }


}
