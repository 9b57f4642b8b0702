/*
 * Stand-in for the OneStore IAP SDK (API v5), with only the members PayOneStoreActivity and
 * PayPlugin use. Billing: answers unpaid by default (see PurchaseClient.setPaid).
 */
package com.onestore.iap.api;

public enum IapResult {
    RESULT_USER_CANCELED("The purchase was canceled."),
    RESULT_ITEM_ALREADY_OWNED("The item is already owned."),
    RESULT_ITEM_NOT_OWNED("The item is not owned."),
    RESULT_NEED_LOGIN("Login to the OneStore service is needed.");

    private final String description;

    IapResult(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
