/*
 * Stand-in for the store billing library (com.android.billingclient.api), which no registry
 * serves here.
 */
package com.android.billingclient.api;

public class SkuDetails {
    private final String mSku;
    private final String mPrice;

    public SkuDetails(String sku, String price) {
        mSku = sku;
        mPrice = price;
    }

    public String getSku() {
        return mSku;
    }

    public String getPrice() {
        return mPrice;
    }
}
