/*
 * Stand-in for Google Play services' connection result (Play services can't be had here): the
 * error code of a failed connect and, for SIGN_IN_REQUIRED, a resolution. The resolution is the
 * account chooser; in this stand-in the user closes it, so the activity gets
 * onActivityResult(requestCode, RESULT_CANCELED, null) on the main thread.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;

public final class ConnectionResult {

    public static final int SIGN_IN_REQUIRED = 4;
    public static final int NETWORK_ERROR = 7;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean hasResolution() {
        return errorCode == SIGN_IN_REQUIRED;
    }

    public void startResolutionForResult(final Activity activity, final int requestCode) throws IntentSender.SendIntentException {
        if (!hasResolution()) {
            return;
        }
        final Method onActivityResult;
        try {
            // The chooser answers through the activity's own onActivityResult, as a real
            // result would (it is protected, hence the reflection).
            onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
        } catch (NoSuchMethodException e) {
            throw new IntentSender.SendIntentException(e);
        }
        Log.d("GoogleApiClient", "account chooser shown (" + requestCode + "); the user closes it");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    onActivityResult.invoke(activity, requestCode, Activity.RESULT_CANCELED, null);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
