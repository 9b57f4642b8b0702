package com.gardetor.android.ui.sdk.pay.utils.google;

import java.util.HashMap;
import java.util.Map;

/**
 * Owned in-app purchases found by IabHelper.queryInventoryAsync, by product id. Only purchases
 * whose signature passed the check are put here.
 */
public class Inventory {

    private final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    /** Returns the owned purchase of the product, or null if the product is not owned. */
    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    void addPurchase(Purchase p) {
        mPurchaseMap.put(p.getProductId(), p);
    }
}
