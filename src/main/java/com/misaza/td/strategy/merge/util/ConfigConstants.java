/*
 * Holds configuration strings: sixteen setting values produced by running a codec over input
 * strings, plus the server address read from a system property. They are static finals, so each
 * decode runs once, when the class is first used.
 */
package com.misaza.td.strategy.merge.util;

import sdk.core.util.codec.CodecUtil;

public class ConfigConstants {

    /**
     * Called from the static field initializers, so an exception thrown here fails initialization
     * of the whole class. It passes "utf8" as the charset name to CodecUtil.decode.
     */
    public static String decode(String str) {
        return CodecUtil.decode(str, "utf8");
    }

    public static final String SETTING_A = decode("");
    public static final String SETTING_B = decode("");
    public static final String SETTING_C = decode("");
    public static final String SETTING_D = decode("");
    public static final String SETTING_E = decode("");
    public static final String SETTING_F = decode("");
    public static final String SETTING_G = decode("");
    public static final String SETTING_H = decode("");
    public static final String SETTING_I = decode("");
    public static final String SETTING_J = decode("");
    public static final String SETTING_K = decode("");
    public static final String SETTING_L = decode("");
    public static final String SETTING_M = decode("");
    public static final String SETTING_N = decode("");
    public static final String SETTING_O = decode("");
    public static final String SETTING_P = decode("");

    // The server of the server.url setting: Retrofit's base URL and the purchase check's host.
    public static final String BASE_URL = System.getProperty("server.url", "http://127.0.0.1:8089/");
    /**
     * The payment host is the same string as BASE_URL, so setting server.url moves both the API
     * base and the purchase check.
     */
    public static final String PAYMENT_HOST = BASE_URL;
    public static final String PAYMENT_VERIFY_PATH = "pay/verify";
}
