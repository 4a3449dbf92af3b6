/*
 * Stand-in for the billing SDK (com.revenuecat.purchases), which no registry serves here.
 */
package com.revenuecat.purchases;

public class PurchaserInfo {
    private final EntitlementInfos mEntitlements;

    PurchaserInfo(EntitlementInfos entitlements) {
        mEntitlements = entitlements;
    }

    public EntitlementInfos getEntitlements() {
        return mEntitlements;
    }

    @Override
    public String toString() {
        return "PurchaserInfo{entitlements=" + mEntitlements.getAll().keySet() + "}";
    }
}
