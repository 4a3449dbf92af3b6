/*
 * Stand-in for the billing SDK (com.revenuecat.purchases), which no registry serves here.
 */
package com.revenuecat.purchases;

import java.util.List;

public class Offering {
    private final List<Package> mAvailablePackages;

    Offering(List<Package> availablePackages) {
        mAvailablePackages = availablePackages;
    }

    public List<Package> getAvailablePackages() {
        return mAvailablePackages;
    }
}
