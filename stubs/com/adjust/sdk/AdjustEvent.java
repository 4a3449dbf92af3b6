/*
 * Stand-in for the ad attribution SDK (com.adjust.sdk), which no registry serves here.
 */
package com.adjust.sdk;

public class AdjustEvent {
    private final String mEventToken;

    public AdjustEvent(String eventToken) {
        mEventToken = eventToken;
    }

    String getEventToken() {
        return mEventToken;
    }
}
