/*
 * Stand-in for the IKEv2 VPN library's local certificate store (org.strongswan.android), which
 * no registry serves: the java.security KeyStore type "LocalCertificateStore", holding the CA
 * certificates the app imports, in memory for the life of the process.
 */
package org.strongswan.android.security;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalCertificateStore extends KeyStoreSpi {
    private static final String TYPE = "LocalCertificateStore";
    private static final String ALIAS_PREFIX = "local:";
    private static final Map<String, Certificate> CERTIFICATES = new ConcurrentHashMap<>();

    /**
     * Makes the store available through KeyStore.getInstance(TYPE); calling it again does nothing.
     */
    public static void register() {
        if (Security.getProvider(TYPE) == null) {
            Provider provider = new Provider(TYPE, "1.0", "Local certificate store") {
            };
            provider.put("KeyStore." + TYPE, LocalCertificateStore.class.getName());
            Security.addProvider(provider);
        }
    }

    /**
     * The alias is derived from the certificate, so the same certificate is stored once.
     */
    private static String aliasOf(Certificate cert) throws KeyStoreException {
        try {
            StringBuilder alias = new StringBuilder(ALIAS_PREFIX);
            for (byte b : MessageDigest.getInstance("SHA-1").digest(cert.getEncoded())) {
                alias.append(String.format("%02x", b));
            }
            return alias.toString();
        } catch (CertificateEncodingException | java.security.NoSuchAlgorithmException e) {
            throw new KeyStoreException(e);
        }
    }

    @Override
    public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
        CERTIFICATES.put(aliasOf(cert), cert);
    }

    @Override
    public Certificate engineGetCertificate(String alias) {
        return CERTIFICATES.get(alias);
    }

    @Override
    public Enumeration<String> engineAliases() {
        return Collections.enumeration(CERTIFICATES.keySet());
    }

    @Override
    public boolean engineContainsAlias(String alias) {
        return CERTIFICATES.containsKey(alias);
    }

    @Override
    public int engineSize() {
        return CERTIFICATES.size();
    }

    @Override
    public void engineDeleteEntry(String alias) {
        CERTIFICATES.remove(alias);
    }

    @Override
    public boolean engineIsCertificateEntry(String alias) {
        return CERTIFICATES.containsKey(alias);
    }

    @Override
    public String engineGetCertificateAlias(Certificate cert) {
        for (Map.Entry<String, Certificate> entry : CERTIFICATES.entrySet()) {
            if (entry.getValue().equals(cert)) {
                return entry.getKey();
            }
        }
        return null;
    }

    @Override
    public void engineLoad(InputStream stream, char[] password) {
    }

    /* The store holds certificates only: no keys, no chains, nothing to write out. */

    @Override
    public Key engineGetKey(String alias, char[] password) {
        return null;
    }

    @Override
    public Certificate[] engineGetCertificateChain(String alias) {
        return null;
    }

    @Override
    public Date engineGetCreationDate(String alias) {
        return null;
    }

    @Override
    public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
        throw new KeyStoreException("only certificates are stored");
    }

    @Override
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
        throw new KeyStoreException("only certificates are stored");
    }

    @Override
    public boolean engineIsKeyEntry(String alias) {
        return false;
    }

    @Override
    public void engineStore(OutputStream stream, char[] password) {
    }
}
