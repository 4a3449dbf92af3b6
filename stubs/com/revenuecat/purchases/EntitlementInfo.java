/*
 * Stand-in for the billing SDK (com.revenuecat.purchases), which no registry serves here.
 */
package com.revenuecat.purchases;

public class EntitlementInfo {
    private final boolean mActive;

    EntitlementInfo(boolean active) {
        mActive = active;
    }

    public boolean isActive() {
        return mActive;
    }
}
