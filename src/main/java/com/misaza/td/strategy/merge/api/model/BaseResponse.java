/*
 * Holds the code and token fields of a login reply; they are filled during deserialization and
 * read through the getters.
 */
package com.misaza.td.strategy.merge.api.model;

import java.io.Serializable;

public class BaseResponse implements Serializable {

    private int code;
    private String token;

    public int getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }
}
