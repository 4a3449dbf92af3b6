/*
 * Stand-in for the IKEv2 VPN library's profile (org.strongswan.android), which no registry
 * serves: the fields the app sets and reads. Profiles are equal when their UUIDs are.
 */
package org.strongswan.android.data;

import java.util.UUID;

public class VpnProfile {
    private long mId = -1;
    private UUID mUUID;
    private String mName, mGateway, mUsername, mPassword, mFlag;
    private VpnType mVpnType;

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public UUID getUUID() {
        return mUUID;
    }

    public void setUUID(UUID uuid) {
        mUUID = uuid;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getGateway() {
        return mGateway;
    }

    public void setGateway(String gateway) {
        mGateway = gateway;
    }

    public VpnType getVpnType() {
        return mVpnType;
    }

    public void setVpnType(VpnType type) {
        mVpnType = type;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public String getmFlag() {
        return mFlag;
    }

    public void setmFlag(String flag) {
        mFlag = flag;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof VpnProfile && mUUID != null && mUUID.equals(((VpnProfile) o).mUUID);
    }

    @Override
    public int hashCode() {
        return mUUID == null ? 0 : mUUID.hashCode();
    }
}
