/*
 * Stand-in for the IGAWorks Adbrix event SDK (ads/analytics service that can't be reached here):
 * logs each event and keeps it as one line ("firstTimeExperience login_member",
 * "retention season1", "purchase <orderId> <product> <payment method>") for a test to read.
 */
package com.igaworks.adbrix;

import android.app.Activity;
import android.util.Log;

import com.igaworks.commerce.IgawCommerce;
import com.igaworks.commerce.IgawCommerceProductModel;

import java.util.ArrayList;
import java.util.List;

public class IgawAdbrix {

    private static final List<String> calls = new ArrayList<String>();

    public static void firstTimeExperience(String activityName) {
        record("firstTimeExperience " + activityName);
    }

    public static void retention(String activityName) {
        record("retention " + activityName);
    }

    public static void purchase(Activity activity, String orderId, IgawCommerceProductModel product, IgawCommerce.IgawPaymentMethod paymentMethod) {
        record("purchase " + orderId + " " + product + " " + paymentMethod);
    }

    /**
     * The events so far, oldest first (a copy).
     */
    public static List<String> getCalls() {
        synchronized (calls) {
            return new ArrayList<String>(calls);
        }
    }

    public static void clearCalls() {
        synchronized (calls) {
            calls.clear();
        }
    }

    private static void record(String line) {
        synchronized (calls) {
            calls.add(line);
        }
        Log.d("IgawAdbrix", line);
    }
}
