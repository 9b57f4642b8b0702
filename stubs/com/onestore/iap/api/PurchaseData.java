/*
 * Stand-in for the OneStore IAP SDK (API v5), with only the members PayOneStoreActivity and
 * PayPlugin use. Billing: answers unpaid by default (see PurchaseClient.setPaid).
 */
package com.onestore.iap.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase: the receipt JSON (toString) and its signature.
 */
public class PurchaseData {

    private final String originalJson;
    private final String signature;
    private final String orderId;
    private final String packageName;
    private final String productId;
    private final String purchaseId;
    private final String developerPayload;

    PurchaseData(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        JSONObject o = new JSONObject(originalJson);
        orderId = o.optString("orderId");
        packageName = o.optString("packageName");
        productId = o.optString("productId");
        purchaseId = o.optString("purchaseId");
        developerPayload = o.optString("developerPayload");
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return originalJson;
    }
}
