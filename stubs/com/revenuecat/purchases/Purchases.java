/*
 * Stand-in for the billing SDK (com.revenuecat.purchases), which no registry serves here. There is
 * no store behind it: it answers unpaid, with no active entitlement, and a purchase ends in
 * onError. Only a test's own call to setStoreAvailableForTesting lets a purchase succeed.
 */
package com.revenuecat.purchases;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.revenuecat.purchases.interfaces.MakePurchaseListener;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsListener;
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Purchases {
    private static final String ENTITLEMENT = "premium";
    private static final Purchases sharedInstance = new Purchases();

    private final Map<String, EntitlementInfo> mEntitlements = new HashMap<String, EntitlementInfo>();
    private boolean mStoreAvailable;

    /**
     * Always returns an instance, whereas the real SDK throws when Purchases has not been
     * configured.
     */
    public static Purchases getSharedInstance() {
        return sharedInstance;
    }

    /**
     * For tests only: with true a purchase succeeds and activates the entitlement; false brings
     * back the unpaid state, with no entitlement.
     */
    public static void setStoreAvailableForTesting(boolean available) {
        sharedInstance.mStoreAvailable = available;
        if (!available) {
            sharedInstance.mEntitlements.clear();
        }
    }

    public void getPurchaserInfo(ReceivePurchaserInfoListener listener) {
        listener.onReceived(purchaserInfo());
    }

    public void restorePurchases(ReceivePurchaserInfoListener listener) {
        listener.onReceived(purchaserInfo());
    }

    public void getOfferings(ReceiveOfferingsListener listener) {
        // The offering is fixed, whereas the real SDK fetches offerings from its backend.
        Package weekly = new Package("$rc_weekly", PackageType.WEEKLY, new SkuDetails("weekly_subscription", "$4.99"));
        Offering offering = new Offering(Collections.singletonList(weekly));
        listener.onReceived(new Offerings(Collections.singletonMap("weeklysubscription", offering)));
    }

    public void purchasePackage(Activity activity, Package packageToPurchase, MakePurchaseListener listener) {
        // The activity is ignored and no store purchase flow is started, unlike the real SDK.
        if (!mStoreAvailable) {
            listener.onError(new PurchasesError("The store is not available."), false);
            return;
        }
        mEntitlements.put(ENTITLEMENT, new EntitlementInfo(true));
        listener.onCompleted(new Purchase(packageToPurchase.getProduct().getSku()), purchaserInfo());
    }

    private PurchaserInfo purchaserInfo() {
        return new PurchaserInfo(new EntitlementInfos(new HashMap<String, EntitlementInfo>(mEntitlements)));
    }
}
