/*
 * Stand-in for the ad attribution SDK (com.adjust.sdk), which no registry serves here: it only
 * logs the events it is given.
 */
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    public static void trackEvent(AdjustEvent event) {
        Log.v("Adjust", "event " + event.getEventToken());
    }
}
