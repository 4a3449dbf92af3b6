/*
 * Stand-in for the analytics SDK (com.google.firebase.analytics), which no registry serves here:
 * it records nothing.
 */
package com.google.firebase.analytics;

import android.content.Context;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    /**
     * The context is ignored here, whereas the real getInstance uses it.
     */
    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }
}
