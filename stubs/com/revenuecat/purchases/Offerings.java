/*
 * Stand-in for the billing SDK (com.revenuecat.purchases), which no registry serves here.
 */
package com.revenuecat.purchases;

import java.util.Map;

public class Offerings {
    private final Map<String, Offering> mAll;

    Offerings(Map<String, Offering> all) {
        mAll = all;
    }

    public Offering get(String identifier) {
        return mAll.get(identifier);
    }
}
