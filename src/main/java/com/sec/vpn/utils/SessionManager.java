/*
 * Wraps one private preference file named session with typed getters and setters, one key per
 * value. Instances hold no state of their own, so getInstance can return a new object every time.
 * Each setter writes through apply(), which updates the in-memory values at once and saves to disk
 * in the background, so a read right after a set already sees the new value.
 */
package com.sec.vpn.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's session, kept in SharedPreferences so that every instance, and every later start of
 * the app, sees the same values.
 */
public class SessionManager {
    private static final String PREF_NAME = "session";
    /**
     * These key strings are what is stored on disk; renaming one makes the app read its default
     * instead of the saved value.
     */
    private static final String KEY_TERMS_ACCEPTED = "terms_accepted";
    private static final String KEY_SUBS_ACTIVATED = "subs_activated";
    private static final String KEY_VPN_CONNECTED = "vpn_connected";
    private static final String KEY_VPN_RANDOM = "vpn_random";
    private static final String KEY_VPN_PROGRESS = "vpn_progress";
    private static final String KEY_START_TIME = "start_time";
    private static final String KEY_PLAN_STATUS = "plan_status";
    private static final String KEY_EXPIRE_PLAN = "expire_plan";

    private final SharedPreferences pref;

    public SessionManager(Context context) {
        // The application context keeps the manager from holding on to the activity that created
        // it.
        pref = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static SessionManager getInstance(Context context) {
        return new SessionManager(context);
    }

    /**
     * Records that the user has accepted the terms.
     */
    public void setFirstTime() {
        // Only ever writes true; no method here clears it.
        pref.edit().putBoolean(KEY_TERMS_ACCEPTED, true).apply();
    }

    public boolean isSubsActivated() {
        return pref.getBoolean(KEY_SUBS_ACTIVATED, false);
    }

    public void setSubsActivated(boolean activated) {
        pref.edit().putBoolean(KEY_SUBS_ACTIVATED, activated).apply();
    }

    public boolean isVPNConnected() {
        return pref.getBoolean(KEY_VPN_CONNECTED, false);
    }

    public void setVPNIsConnected(boolean connected) {
        pref.edit().putBoolean(KEY_VPN_CONNECTED, connected).apply();
    }

    public boolean isVPNRandom() {
        return pref.getBoolean(KEY_VPN_RANDOM, false);
    }

    public void setVPNIsRandom(boolean random) {
        pref.edit().putBoolean(KEY_VPN_RANDOM, random).apply();
    }

    public boolean isVPNProgress() {
        return pref.getBoolean(KEY_VPN_PROGRESS, false);
    }

    public void setVPNIsProgress(boolean progress) {
        pref.edit().putBoolean(KEY_VPN_PROGRESS, progress).apply();
    }

    public long getStartTime() {
        // 0 when no start time has been saved.
        return pref.getLong(KEY_START_TIME, 0);
    }

    public void setStartTime(long startTime) {
        pref.edit().putLong(KEY_START_TIME, startTime).apply();
    }

    public String getPlanStatus() {
        return pref.getString(KEY_PLAN_STATUS, "");
    }

    public boolean isExpirePlan() {
        return pref.getBoolean(KEY_EXPIRE_PLAN, false);
    }
}
