/*
 * Stand-in for the IGAWorks LiveOps push SDK (push service that can't be reached here): logs each
 * call and keeps it as one line ("enableService true", "setTargetingData nightpush false", ...)
 * for a test to read, and keeps whether push is currently enabled.
 */
package com.igaworks.liveops;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class IgawLiveOps {

    private static final List<String> calls = new ArrayList<String>();
    private static boolean pushEnabled = false;

    public static void initialize(Context context) {
        record("initialize");
    }

    public static void resume(Context context) {
        record("resume");
    }

    public static void enableService(Context context, boolean enable) {
        pushEnabled = enable;
        record("enableService " + enable);
    }

    public static void setTargetingData(Context context, String key, boolean value) {
        record("setTargetingData " + key + " " + value);
    }

    public static void setNotificationIconStyle(Context context, String smallIconName, String largeIconName, int iconBackgroundArgb) {
        record("setNotificationIconStyle " + smallIconName + " " + largeIconName + " " + iconBackgroundArgb);
    }

    public static boolean isPushEnabled() {
        return pushEnabled;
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
        Log.d("IgawLiveOps", line);
    }
}
