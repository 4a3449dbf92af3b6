/*
 * Stand-in for the IKEv2 VPN library's VPN type (org.strongswan.android), which no registry
 * serves: only the type and feature the app uses.
 */
package org.strongswan.android.data;

import java.util.EnumSet;

public enum VpnType {
    IKEV2_EAP(EnumSet.of(VpnTypeFeature.USER_PASS));

    /**
     * What a VPN type needs to authenticate.
     */
    public enum VpnTypeFeature {
        USER_PASS
    }

    private final EnumSet<VpnTypeFeature> mFeatures;

    VpnType(EnumSet<VpnTypeFeature> features) {
        mFeatures = features;
    }

    public boolean has(VpnTypeFeature feature) {
        return mFeatures.contains(feature);
    }
}
