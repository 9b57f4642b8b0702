/*
 * Stand-in for the IGAWorks common SDK (ads/analytics service that can't be reached here): logs
 * each call and keeps it as one line ("startSession", "setUserId 12-2-ab9f", ...) for a test to
 * read; keeps the deferred-link listener, which receiveDeferredLink calls as the service would
 * after an install from an ad link.
 */
package com.igaworks;

import android.app.Activity;
import android.content.Context;

import com.gardetor.standin.CallLog;
import com.igaworks.interfaces.DeferredLinkListener;

import java.util.List;

public class IgawCommon {

    private static final CallLog calls = new CallLog("IgawCommon");
    private static DeferredLinkListener deferredLinkListener = null;

    public static void startSession(Activity activity) {
        calls.add("startSession");
    }

    public static void endSession() {
        calls.add("endSession");
    }

    public static void protectSessionTracking(Activity activity) {
        calls.add("protectSessionTracking");
    }

    public static void setUserId(Activity activity, String userId) {
        calls.add("setUserId " + userId);
    }

    public static void setDeferredLinkListener(Context context, DeferredLinkListener listener) {
        deferredLinkListener = listener;
        calls.add("setDeferredLinkListener");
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
        return calls.lines();
    }

    public static void clearCalls() {
        calls.clear();
    }
}
