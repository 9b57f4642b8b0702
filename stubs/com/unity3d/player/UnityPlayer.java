/*
 * Stand-in for the Unity player (a whole engine, not rebuilt here): UnitySendMessage writes each
 * message as one line "UnitySendMessage <object>.<method>: <message>" to System.out and the
 * Android log, and keeps the lines so a run or a test can read what the game received.
 */
package com.unity3d.player;

import com.gardetor.standin.CallLog;

import java.util.List;

public class UnityPlayer {

    private static final CallLog messages = new CallLog("Unity");

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = "UnitySendMessage " + gameObject + "." + method + ": " + message;
        System.out.println(line);
        messages.add(line);
    }

    /**
     * The lines received so far, oldest first (a copy).
     */
    public static List<String> getMessages() {
        return messages.lines();
    }

    public static void clearMessages() {
        messages.clear();
    }
}
