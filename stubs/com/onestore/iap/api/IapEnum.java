/*
 * Stand-in for the OneStore IAP SDK (API v5), with only the members PayOneStoreActivity and
 * PayPlugin use. Billing: answers unpaid by default (see PurchaseClient.setPaid).
 */
package com.onestore.iap.api;

public class IapEnum {

    public enum ProductType {
        IN_APP("inapp"),
        AUTO("auto");

        private final String type;

        ProductType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
