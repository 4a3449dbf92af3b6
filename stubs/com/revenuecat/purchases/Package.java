/*
 * Stand-in for the billing SDK (com.revenuecat.purchases), which no registry serves here.
 */
package com.revenuecat.purchases;

import com.android.billingclient.api.SkuDetails;

public class Package {
    private final String mIdentifier;
    private final PackageType mPackageType;
    private final SkuDetails mProduct;

    Package(String identifier, PackageType packageType, SkuDetails product) {
        mIdentifier = identifier;
        mPackageType = packageType;
        mProduct = product;
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    public PackageType getPackageType() {
        return mPackageType;
    }

    public SkuDetails getProduct() {
        return mProduct;
    }
}
