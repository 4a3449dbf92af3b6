/*
 * Stand-in for the IKEv2 VPN library's certificate manager (org.strongswan.android), which no
 * registry serves: reads the CA certificates of the local certificate store.
 */
package org.strongswan.android.logic;

import org.strongswan.android.security.LocalCertificateStore;

import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Hashtable;

public class TrustedCertificateManager {
    private static final TrustedCertificateManager INSTANCE = new TrustedCertificateManager();

    /**
     * Where CA certificates come from; the app imports its own into the local store.
     */
    public enum TrustedCertificateSource {
        LOCAL("LocalCertificateStore");

        private final String mStoreName;

        TrustedCertificateSource(String storeName) {
            mStoreName = storeName;
        }
    }

    private Hashtable<String, X509Certificate> mLocal;

    private TrustedCertificateManager() {
        LocalCertificateStore.register();
    }

    public static TrustedCertificateManager getInstance() {
        return INSTANCE;
    }

    /**
     * Forgets the loaded certificates, so that the next load reads the store again.
     */
    public synchronized void reset() {
        mLocal = null;
    }

    public synchronized TrustedCertificateManager load() {
        if (mLocal == null) {
            mLocal = read(TrustedCertificateSource.LOCAL);
        }
        return this;
    }

    /**
     * The source argument is ignored here and the local certificates are always returned; the
     * library's manager returns the certificates of the source that is asked for.
     */
    public synchronized Hashtable<String, X509Certificate> getCACertificates(TrustedCertificateSource source) {
        return new Hashtable<>(load().mLocal);
    }

    private static Hashtable<String, X509Certificate> read(TrustedCertificateSource source) {
        Hashtable<String, X509Certificate> certs = new Hashtable<>();
        try {
            KeyStore store = KeyStore.getInstance(source.mStoreName);
            store.load(null, null);
            Enumeration<String> aliases = store.aliases();
            while (aliases.hasMoreElements()) {
                String alias = aliases.nextElement();
                Certificate cert = store.getCertificate(alias);
                if (cert instanceof X509Certificate) {
                    certs.put(alias, (X509Certificate) cert);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return certs;
    }
}
