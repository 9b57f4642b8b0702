/*
 * Stand-in for Google Play services' utility class (Play services can't be had here): the text
 * of the error codes this stand-in produces.
 */
package com.google.android.gms.common;

public final class GooglePlayServicesUtil {

    public static String getErrorString(int errorCode) {
        switch (errorCode) {
            case ConnectionResult.SIGN_IN_REQUIRED:
                return "SIGN_IN_REQUIRED";
            case ConnectionResult.NETWORK_ERROR:
                return "NETWORK_ERROR";
            default:
                return "UNKNOWN_ERROR_CODE(" + errorCode + ")";
        }
    }
}
