/*
 * Stand-in for the store billing library (com.android.billingclient.api), which no registry
 * serves here.
 */
package com.android.billingclient.api;

public class Purchase {
    private final String mSku;

    public Purchase(String sku) {
        mSku = sku;
    }

    @Override
    public String toString() {
        return "Purchase{sku=" + mSku + "}";
    }
}
