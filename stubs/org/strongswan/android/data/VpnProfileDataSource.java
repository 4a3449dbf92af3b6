/*
 * Stand-in for the IKEv2 VPN library's profile store (org.strongswan.android), which no registry
 * serves: VPN profiles kept in an SQLite database on the device.
 */
package org.strongswan.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.UUID;

public class VpnProfileDataSource {
    public static final String KEY_ID = "_id";
    public static final String KEY_UUID = "_uuid";
    public static final String KEY_NAME = "name";
    public static final String KEY_GATEWAY = "gateway";
    public static final String KEY_VPN_TYPE = "vpn_type";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_FLAG = "flag";

    private static final String DATABASE_NAME = "vpnprofiles.db";
    private static final String TABLE_VPNPROFILE = "vpnprofile";
    private static final int DATABASE_VERSION = 1;
    private static final String[] ALL_COLUMNS = {KEY_ID, KEY_UUID, KEY_NAME, KEY_GATEWAY,
            KEY_VPN_TYPE, KEY_USERNAME, KEY_PASSWORD, KEY_FLAG};

    private final DatabaseHelper mDbHelper;
    private SQLiteDatabase mDatabase;

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_VPNPROFILE + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + KEY_UUID + " TEXT UNIQUE, " + KEY_NAME + " TEXT NOT NULL, " + KEY_GATEWAY + " TEXT NOT NULL, "
                    + KEY_VPN_TYPE + " TEXT NOT NULL, " + KEY_USERNAME + " TEXT, " + KEY_PASSWORD + " TEXT, "
                    + KEY_FLAG + " TEXT);");
        }

        /**
         * Empty in this stub, since the schema has only one version; the library's data source
         * migrates older tables when the database version rises.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public VpnProfileDataSource(Context context) {
        mDbHelper = new DatabaseHelper(context);
    }

    public VpnProfileDataSource open() {
        if (mDatabase == null) {
            mDatabase = mDbHelper.getWritableDatabase();
        }
        return this;
    }

    public void close() {
        if (mDatabase != null) {
            mDbHelper.close();
            mDatabase = null;
        }
    }

    /**
     * Stores the profile and sets its id.
     */
    public VpnProfile insertProfile(VpnProfile profile) {
        ContentValues values = new ContentValues();
        values.put(KEY_UUID, profile.getUUID().toString());
        values.put(KEY_NAME, profile.getName());
        values.put(KEY_GATEWAY, profile.getGateway());
        values.put(KEY_VPN_TYPE, profile.getVpnType().name());
        values.put(KEY_USERNAME, profile.getUsername());
        values.put(KEY_PASSWORD, profile.getPassword());
        values.put(KEY_FLAG, profile.getmFlag());
        long id = mDatabase.insert(TABLE_VPNPROFILE, null, values);
        if (id == -1) {
            return null;
        }
        profile.setId(id);
        return profile;
    }

    public boolean deleteVpnProfile(VpnProfile profile) {
        return mDatabase.delete(TABLE_VPNPROFILE, KEY_ID + " = ?", new String[]{String.valueOf(profile.getId())}) > 0;
    }

    public VpnProfile getVpnProfile(long id) {
        return query(KEY_ID + " = ?", String.valueOf(id));
    }

    public VpnProfile getVpnProfile(String uuid) {
        return query(KEY_UUID + " = ?", uuid);
    }

    private VpnProfile query(String selection, String arg) {
        Cursor cursor = mDatabase.query(TABLE_VPNPROFILE, ALL_COLUMNS, selection, new String[]{arg}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            VpnProfile profile = new VpnProfile();
            profile.setId(cursor.getLong(0));
            profile.setUUID(UUID.fromString(cursor.getString(1)));
            profile.setName(cursor.getString(2));
            profile.setGateway(cursor.getString(3));
            profile.setVpnType(VpnType.valueOf(cursor.getString(4)));
            profile.setUsername(cursor.getString(5));
            profile.setPassword(cursor.getString(6));
            profile.setmFlag(cursor.getString(7));
            return profile;
        } finally {
            cursor.close();
        }
    }
}
