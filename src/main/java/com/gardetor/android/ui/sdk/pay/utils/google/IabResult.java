package com.gardetor.android.ui.sdk.pay.utils.google;

/**
 * Result of an in-app billing operation: the billing response code (0 = OK, other positive values
 * come from the billing service, negative values from IabHelper itself) and a message for the log.
 */
public class IabResult {

    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public int getResponse() {
        return mResponse;
    }

    public boolean isSuccess() {
        return mResponse == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage + " (response: " + mResponse + ")";
    }
}
