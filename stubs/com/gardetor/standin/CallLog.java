/*
 * Not a stand-in itself: the list of calls that the SDK stand-ins (IgawCommon, IgawAdbrix,
 * IgawLiveOps, Games, Plus, AppEventsLogger, UnityPlayer) keep as lines for a run or a test to
 * read. Each line is also written to the Android log under the stand-in's tag.
 */
package com.gardetor.standin;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class CallLog {

    private final String tag;
    private final List<String> lines = new ArrayList<String>();

    public CallLog(String tag) {
        this.tag = tag;
    }

    public synchronized void add(String line) {
        lines.add(line);
        Log.d(tag, line);
    }

    /**
     * The lines so far, oldest first (a copy).
     */
    public synchronized List<String> lines() {
        return new ArrayList<String>(lines);
    }

    public synchronized void clear() {
        lines.clear();
    }
}
