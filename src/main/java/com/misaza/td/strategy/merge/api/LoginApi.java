package com.misaza.td.strategy.merge.api;

import com.misaza.td.strategy.merge.api.model.LoginResponse;

import e.O;

import g.b_2;
import g.b.a_2;
import g.b.i;
import g.b.l;

/**
 * Obtained through ApiClient.getLoginApi, which builds the shared client on first use.
 */
public interface LoginApi {

    @i({"Cache-Control: no-cache", "Content-type:text/json"})
    @l("user/login")
    b_2<LoginResponse> login(
            @a_2
                    O body
    );

}
