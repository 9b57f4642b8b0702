/*
 * Stand-in for the Facebook SDK core (an ad-measurement service that can't be reached here): keeps
 * the application id it is given and logs the initialisation.
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {

    private static String applicationId = null;

    public static void setApplicationId(String id) {
        applicationId = id;
        Log.d("FacebookSdk", "setApplicationId " + id);
    }

    public static void sdkInitialize(Context context) {
        Log.d("FacebookSdk", "sdkInitialize applicationId=" + applicationId);
    }
}
