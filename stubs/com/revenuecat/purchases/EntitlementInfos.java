/*
 * Stand-in for the billing SDK (com.revenuecat.purchases), which no registry serves here.
 */
package com.revenuecat.purchases;

import java.util.Map;

public class EntitlementInfos {
    private final Map<String, EntitlementInfo> mAll;

    EntitlementInfos(Map<String, EntitlementInfo> all) {
        mAll = all;
    }

    public Map<String, EntitlementInfo> getAll() {
        return mAll;
    }
}
