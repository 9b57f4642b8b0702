/*
 * Stand-in for the Unity player (a whole engine, not rebuilt here): UnitySendMessage writes each
 * message as one line "UnitySendMessage <object>.<method>: <message>" to System.out and the
 * Android log, and keeps the lines so a run or a test can read what the game received.
 */
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    private static final List<String> messages = new ArrayList<String>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = "UnitySendMessage " + gameObject + "." + method + ": " + message;
        synchronized (messages) {
            messages.add(line);
        }
        System.out.println(line);
        Log.d("Unity", line);
    }

    /**
     * The lines received so far, oldest first (a copy).
     */
    public static List<String> getMessages() {
        synchronized (messages) {
            return new ArrayList<String>(messages);
        }
    }

    public static void clearMessages() {
        synchronized (messages) {
            messages.clear();
        }
    }
}
