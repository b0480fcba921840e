package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

/** Stand-in for Facebook's app-events logger (not the real SDK): logs name, amount and Bundle. */
public class AppEventsLogger {

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /**
     * Events only go to logcat here; the real logger sends them to Facebook.
     */
    public void logEvent(String name) {
        Log.i("AppEventsLogger", "logEvent " + name);
    }

    public void logEvent(String name, Bundle params) {
        Log.i("AppEventsLogger", "logEvent " + name + " " + params);
    }

    public void logEvent(String name, double valueToSum, Bundle params) {
        Log.i("AppEventsLogger", "logEvent " + name + " " + valueToSum + " " + params);
    }

    public void logPurchase(BigDecimal amount, Currency currency, Bundle params) {
        Log.i("AppEventsLogger", "logPurchase " + amount + " " + currency + " " + params);
    }
}
