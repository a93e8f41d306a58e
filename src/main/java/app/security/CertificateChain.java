/*
 * Holds raw bytes together with a starting certificate and the other certificates of its chain.
 * CertificateVerifier walks that list from getCertificate toward a root. Getters return the stored
 * references as passed in.
 */
package app.security;

import java.security.cert.X509Certificate;
import java.util.List;

public class CertificateChain {

    private final byte[] data;
    private final X509Certificate certificate;
    private final List<X509Certificate> certificates;

    public CertificateChain(byte[] data, X509Certificate certificate, List<X509Certificate> certificates) {
        this.data = data;
        this.certificate = certificate;
        this.certificates = certificates;
    }

    public List<X509Certificate> getCertificates() {
        return certificates;
    }

    public byte[] getData() {
        return data;
    }

    public X509Certificate getCertificate() { return certificate; }
}
