/*
 * Stand-in for the IGAWorks Adbrix event SDK (ads/analytics service that can't be reached here):
 * logs each event and keeps it as one line ("firstTimeExperience login_member",
 * "retention season1", "purchase <orderId> <product> <payment method>") for a test to read.
 */
package com.igaworks.adbrix;

import android.app.Activity;

import com.gardetor.standin.CallLog;
import com.igaworks.commerce.IgawCommerce;
import com.igaworks.commerce.IgawCommerceProductModel;

import java.util.List;

public class IgawAdbrix {

    private static final CallLog calls = new CallLog("IgawAdbrix");

    public static void firstTimeExperience(String activityName) {
        calls.add("firstTimeExperience " + activityName);
    }

    public static void retention(String activityName) {
        calls.add("retention " + activityName);
    }

    public static void purchase(Activity activity, String orderId, IgawCommerceProductModel product, IgawCommerce.IgawPaymentMethod paymentMethod) {
        calls.add("purchase " + orderId + " " + product + " " + paymentMethod);
    }

    /**
     * The events so far, oldest first (a copy).
     */
    public static List<String> getCalls() {
        return calls.lines();
    }

    public static void clearCalls() {
        calls.clear();
    }
}
