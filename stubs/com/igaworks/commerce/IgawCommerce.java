/*
 * Stand-in for the IGAWorks commerce types (ads/analytics service, not reachable here): only the
 * currency and payment-method values the game passes.
 */
package com.igaworks.commerce;

public class IgawCommerce {

    public enum Currency {
        KR_KRW
    }

    public enum IgawPaymentMethod {
        MobilePayment
    }
}
