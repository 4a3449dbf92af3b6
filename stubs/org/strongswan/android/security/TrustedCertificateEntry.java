/*
 * Stand-in for the IKEv2 VPN library's certificate entry (org.strongswan.android), which no
 * registry serves: a trusted CA certificate under its alias.
 */
package org.strongswan.android.security;

import java.security.cert.X509Certificate;

public class TrustedCertificateEntry {
    private final String mAlias;
    private final X509Certificate mCert;

    public TrustedCertificateEntry(String alias, X509Certificate cert) {
        mAlias = alias;
        mCert = cert;
    }
}
