/*
 * Holds one FirebaseAnalytics handle in a static field that the private constructor fills. Every
 * static sender does nothing until getInstance has run once. Events go out with no parameters,
 * with fixed parameters, or with parameters parsed from a JSON string by formatBunble.
 */
package com.misaza.td.strategy.merge.analytics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import vendor.toolkit.json.JsonData;
import vendor.toolkit.json.JsonDataException;

import java.util.Iterator;

public class FirebaseAnalyticsHelper {

    private static FirebaseAnalytics mFirebaseAnalytics;
    private Context mContext;
    private static FirebaseAnalyticsHelper sInstance;

    /**
     * Turns a JSON object string into a Bundle with every value stored as its string form, so
     * {"level":5} gives level = "5". An empty string or a parse failure gives null, and the event
     * is then logged with no parameters.
     */
    private static Bundle formatBunble(String params) {

        if (TextUtils.isEmpty(params)) {
            return null;
        }

        try {

            JsonData jsonObject = new JsonData(params);
            Iterator iterator = jsonObject.keys();
            Bundle bundle = new Bundle();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                bundle.putString(key, jsonObject.get(key).toString());
            }
            return bundle;
        } catch (JsonDataException jsonException) {
            jsonException.printStackTrace();
        } catch (Exception e) {

        }
        return null;

    }

    public static FirebaseAnalyticsHelper getInstance(Context context) {

        if (sInstance == null) {
            sInstance = new FirebaseAnalyticsHelper(context);
            sInstance.mContext = context.getApplicationContext();
        }

        return sInstance;
    }

    /**
     * Only ad id 3 maps to an event name; every other id sends nothing.
     */
    public static void sendAdClickEvent(int adid) {
        if (mFirebaseAnalytics == null) {
            return;
        }

        String eventValue = "";
        if (adid == 3) {
            eventValue = "shop_ad_click";
        }

        if (TextUtils.isEmpty(eventValue)) {
            return;
        }

        mFirebaseAnalytics.logEvent(eventValue, null);
    }

    public static void sendEvent(String key, String value) {
        if (mFirebaseAnalytics == null) {
            return;
        }

        if (!TextUtils.isEmpty(key)) {
            mFirebaseAnalytics.logEvent(key, formatBunble(value));
        }
    }

    /**
     * Logged under the name purchase_cancel with no parameters.
     */
    public static void sendPurchaseFailureEvent() {

        if (mFirebaseAnalytics == null) {
            return;
        }

        mFirebaseAnalytics.logEvent("purchase_cancel", null);
    }

    public static void sendPurchaseSuccessEvent(String value) {
        if (mFirebaseAnalytics == null) {
            return;
        }

        // The currency is fixed to USD, and the price is passed on as the given string.
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        params.putString("price", value);
        mFirebaseAnalytics.logEvent("purchase_verification", params);
    }

    /**
     * Filling the static handle here is what turns on every static sender.
     */
    private FirebaseAnalyticsHelper(Context context) {
        //Obtain the FirebaseAnalytics instance
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public static void sendEvent(String event, Bundle bundle) {
        if (mFirebaseAnalytics == null) {
            return;
        }
        mFirebaseAnalytics.logEvent(event, bundle);
    }

    /**
     * Sets the user property first, then logs the event.
     */
    public static void sendEvent(String event, Bundle bundle,String userPropertyName,String userPropertyValue) {
        if (mFirebaseAnalytics == null) {
            return;
        }
        mFirebaseAnalytics.setUserProperty(userPropertyName,userPropertyValue);
        mFirebaseAnalytics.logEvent(event, bundle);
    }

}
