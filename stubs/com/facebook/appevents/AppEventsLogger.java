/*
 * Stand-in for the Facebook app-events logger (an ad-measurement service that can't be reached
 * here): every call is written to the Android log and kept as one line, e.g.
 * "logEvent fb_mobile_level_achieved {fb_level=3}" or "logPurchase 1100.0 KRW {pid=gem_01}", so a
 * test can read what was logged.
 */
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.gardetor.standin.CallLog;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;
import java.util.TreeSet;

public class AppEventsLogger {

    private static final CallLog loggedEvents = new CallLog("AppEventsLogger");

    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
        loggedEvents.add("activateApp");
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        loggedEvents.add("logEvent " + eventName + " " + bundleText(parameters));
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        loggedEvents.add("logPurchase " + purchaseAmount.toPlainString() + " " + currency.getCurrencyCode() + " " + bundleText(parameters));
    }

    /**
     * The lines logged so far, oldest first (a copy).
     */
    public static List<String> getLoggedEvents() {
        return loggedEvents.lines();
    }

    public static void clearLoggedEvents() {
        loggedEvents.clear();
    }

    // Keys in sorted order, so the same parameters always give the same text.
    @SuppressWarnings("deprecation")
    private static String bundleText(Bundle parameters) {
        if (parameters == null) {
            return "{}";
        }
        StringBuilder sb = new StringBuilder("{");
        for (String key : new TreeSet<String>(parameters.keySet())) {
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(key).append('=').append(parameters.get(key));
        }
        return sb.append('}').toString();
    }
}
