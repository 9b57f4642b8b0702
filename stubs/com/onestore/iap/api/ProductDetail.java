/*
 * Stand-in for the OneStore IAP SDK (API v5), with only the members PayOneStoreActivity and
 * PayPlugin use. Billing: answers unpaid by default (see PurchaseClient.setPaid).
 */
package com.onestore.iap.api;

public class ProductDetail {

    private final String productId;
    private final String type;

    ProductDetail(String productId, String type) {
        this.productId = productId;
        this.type = type;
    }
}
