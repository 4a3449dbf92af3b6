/*
 * Stand-in for the billing SDK (com.revenuecat.purchases), which no registry serves here.
 */
package com.revenuecat.purchases;

public class PurchasesError {
    private final String mMessage;

    PurchasesError(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
