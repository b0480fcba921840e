package com.misaza.td.strategy.merge.api.model;

import java.io.Serializable;

public class BaseResponse implements Serializable {

    public int getCode() {
        throw null;
    }
}
