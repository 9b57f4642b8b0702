package com.gardetor.android.ui.sdk.pay.utils.google;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One in-app purchase as the billing service reports it. The original JSON text is kept as it
 * came, because its signature is computed over exactly that text.
 */
public class Purchase {

    private final String mOriginalJson;
    private final String mOrderId;
    private final String mProductId;
    private final String mDeveloperPayload;
    private final String mToken;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        mOriginalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mOrderId = o.optString("orderId");
        mProductId = o.optString("productId");
        mDeveloperPayload = o.optString("developerPayload");
        mToken = o.optString("purchaseToken");
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public String getToken() {
        return mToken;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    @Override
    public String toString() {
        return "Purchase: " + mOriginalJson;
    }
}
