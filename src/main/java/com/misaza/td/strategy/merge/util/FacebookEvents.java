/*
 * Wraps AppEventsLogger so that callers can pass plain strings and null values without crashing.
 * Each method returns early when the logger is null, and most also return early when the event
 * name is null. Amounts go through parseDouble, which turns text it cannot parse into 0.0.
 * Parameter strings go through toBundle, which turns a JSON object into a Bundle of string values,
 * or into null.
 */
package com.misaza.td.strategy.merge.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Iterator;
import lib.kit.json.JsonException;
import lib.kit.json.JsonObject;

public class FacebookEvents {
    public static void logEvent(AppEventsLogger appEventsLogger, String evtName) {
        if (appEventsLogger == null || evtName == null) {
            return;
        }
        appEventsLogger.logEvent(evtName);
    }

    public static void logEventWithValue(AppEventsLogger appEventsLogger, String evtName, String valToSum,
                                         String parameters) {
        if (appEventsLogger == null || evtName == null) {
            return;
        }
        // A null or non-numeric valToSum is still logged, with 0.0 as the sum. Null or empty
        // parameters give a null Bundle.
        double sum = parseDouble(valToSum);
        appEventsLogger.logEvent(evtName, sum, toBundle(parameters));
    }

    public static void logEventWithParam(AppEventsLogger appEventsLogger, String evtName, String key, String value) {
        if (appEventsLogger == null || evtName == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        appEventsLogger.logEvent(evtName, bundle);
    }

    public static void logPurchase(AppEventsLogger appEventsLogger, String amount, String parameters) {
        if (appEventsLogger == null) {
            return;
        }
        // Purchases are always reported in USD.
        Currency currency = Currency.getInstance("USD");
        // Round-tripping through parseDouble normalises the amount before BigDecimal parses it.
        // For example, "4.99" stays "4.99" and "abc" becomes "0.0".
        amount = String.valueOf(parseDouble(amount));
        appEventsLogger.logPurchase(new BigDecimal(amount), currency, toBundle(parameters));
    }

    /**
     * Any failure, including null or non-numeric input, yields 0.0 instead of throwing.
     */
    private static double parseDouble(String d) {
        try {
            return Double.valueOf(d);
        } catch (Exception e) {
        }
        return 0.0;
    }

    private static Bundle toBundle(String parameters) {
        // Null or empty input skips parsing and returns null. Malformed JSON also returns null,
        // after the stack trace is printed for a JsonException.
        if (!TextUtils.isEmpty(parameters)) {
            try {
                JsonObject json = new JsonObject(parameters);
                Iterator keys = json.keys();
                Bundle bundle = new Bundle();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    // Every value is stored by its toString form, so numbers and nested objects
                    // reach the Bundle as strings.
                    bundle.putString(key, json.get(key).toString());
                }
                return bundle;
            } catch (JsonException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
        }
        return null;
    }
}
