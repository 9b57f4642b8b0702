/*
 * Stand-in for the IGAWorks common SDK (ads/analytics service that can't be reached here): logs
 * each call and keeps it as one line ("startSession", "setUserId 12-2-ab9f", ...) for a test to
 * read; keeps the deferred-link listener, which receiveDeferredLink calls as the service would
 * after an install from an ad link.
 */
package com.igaworks;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.igaworks.interfaces.DeferredLinkListener;

import java.util.ArrayList;
import java.util.List;

public class IgawCommon {

    private static final List<String> calls = new ArrayList<String>();
    private static DeferredLinkListener deferredLinkListener = null;

    public static void startSession(Activity activity) {
        record("startSession");
    }

    public static void endSession() {
        record("endSession");
    }

    public static void protectSessionTracking(Activity activity) {
        record("protectSessionTracking");
    }

    public static void setUserId(Activity activity, String userId) {
        record("setUserId " + userId);
    }

    public static void setDeferredLinkListener(Context context, DeferredLinkListener listener) {
        deferredLinkListener = listener;
        record("setDeferredLinkListener");
    }

    /**
     * Hands a deferred deep link to the registered listener. Returns false when none is registered.
     */
    public static boolean receiveDeferredLink(String deeplink) {
        DeferredLinkListener listener = deferredLinkListener;
        if (listener == null) {
            return false;
        }
        listener.onReceiveDeeplink(deeplink);
        return true;
    }

    /**
     * The calls so far, oldest first (a copy).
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
        Log.d("IgawCommon", line);
    }
}
