/*
 * Stand-in for the IGAWorks LiveOps push SDK (push service that can't be reached here): logs each
 * call and keeps it as one line ("enableService true", "setTargetingData nightpush false", ...)
 * for a test to read, and keeps whether push is currently enabled.
 */
package com.igaworks.liveops;

import android.content.Context;

import com.gardetor.standin.CallLog;

import java.util.List;

public class IgawLiveOps {

    private static final CallLog calls = new CallLog("IgawLiveOps");
    private static boolean pushEnabled = false;

    public static void initialize(Context context) {
        calls.add("initialize");
    }

    public static void resume(Context context) {
        calls.add("resume");
    }

    public static void enableService(Context context, boolean enable) {
        pushEnabled = enable;
        calls.add("enableService " + enable);
    }

    public static void setTargetingData(Context context, String key, boolean value) {
        calls.add("setTargetingData " + key + " " + value);
    }

    public static void setNotificationIconStyle(Context context, String smallIconName, String largeIconName, int iconBackgroundArgb) {
        calls.add("setNotificationIconStyle " + smallIconName + " " + largeIconName + " " + iconBackgroundArgb);
    }

    public static boolean isPushEnabled() {
        return pushEnabled;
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
