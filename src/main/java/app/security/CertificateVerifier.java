/*
 * Checks X.509 certificate chains against a root certificate stored in the app's assets and
 * verifies signatures. verifyAssetChain loads the root, requires it to be currently valid and
 * self-signed, then verifyChain walks from the chain's certificate through matching intermediates,
 * checking each link with verifyIssuedBy and the last one against the root. All methods are static
 * and share no state.
 */
package app.security;

import android.content.Context;

import com.dalvavio.smsec.core.updateengine.UpdateEngineException;

import logging.TraceLog;

import lombok.SneakyThrows;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

public final class CertificateVerifier {

    /**
     * Reports every failure as false instead of throwing: the certificate must be within its
     * validity period now, its issuer name must equal the issuer's subject name, and its signature
     * must verify under the issuer's public key.
     */
    public static boolean verifyIssuedBy(X509Certificate cert, X509Certificate issuerCert) {
        try {
            cert.checkValidity();
        } catch (CertificateExpiredException e) {
            return false;
        } catch (CertificateNotYetValidException e) {
            return false;
        }
        if (!cert.getIssuerDN().getName().equals(issuerCert.getSubjectDN().getName())) {
            return false;
        }
        try {
            cert.verify(issuerCert.getPublicKey());
            return true;
        } catch (InvalidKeyException e) {
            return false;
        } catch (CertificateException e) {
            return false;
        } catch (NoSuchAlgorithmException e) {
            return false;
        } catch (NoSuchProviderException e) {
            return false;
        } catch (SignatureException e) {
            return false;
        }
    }

    private static boolean verifyChain(CertificateChain chain, X509Certificate cert, X509Certificate root, int index) {
        X509Certificate newCert = null;
        if (chain.getCertificates() != null && index < chain.getCertificates().size() + 1) {
            for (X509Certificate c : chain.getCertificates()) {
                if (c.getSubjectDN().equals(cert.getIssuerDN())) {
                    if (!c.getIssuerDN().equals(c.getSubjectDN())) { // is not the root cert
                        newCert = c;
                    }
                }
            }
            if (newCert != null) {
                if (verifyIssuedBy(cert, newCert)) {
                    return verifyChain(chain, newCert, root, index + 1);
                }
                return false;
            }
        }
        return verifyIssuedBy(cert, root);
    }

    /**
     * Reads one certificate from an asset path. The stream is closed in finally even when parsing
     * fails, and errors propagate to the caller.
     */
    public static X509Certificate loadCertificate(Context ctxt, String certFile) throws IOException, CertificateException {
        X509Certificate cert = null;
        InputStream in = null;
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X509");
            in = new BufferedInputStream(ctxt.getAssets().open(certFile));
            cert = (X509Certificate) factory.generateCertificate(in);
        } finally {
            if (in != null) {
                in.close();
            }
        }
        return cert;
    }

    public static boolean verifyAssetChain(Context ctxt, CertificateChain chain, String rootCA) throws IOException, CertificateException {
        X509Certificate root = loadCertificate(ctxt, rootCA);
        if (root != null) {
            // The loaded root must itself be valid now and self-signed before anything is checked
            // against it.
            if (verifyIssuedBy(root, root)) {
                return verifyChain(chain, chain.getCertificate(), root, 0);
            }
        }
        return false;
    }

    /**
     * SneakyThrows lets checked exceptions such as InvalidKeyException or SignatureException
     * propagate undeclared. A mismatch returns false, and an unknown algorithm is logged to
     * TraceLog and rethrown as UpdateEngineException.
     */
    @SneakyThrows
    public static boolean verifySignature(byte[] data, X509Certificate certificate, byte[] signatureData, String algorithm) {
        try {
            Signature signature = Signature.getInstance(algorithm);
            signature.initVerify(certificate.getPublicKey());
            signature.update(data);
            return signature.verify(signatureData);
        } catch (NoSuchAlgorithmException e) {
            UpdateEngineException ex = new UpdateEngineException("This should never happen: " + e.toString());
            TraceLog.reportException(ex);
            throw ex;
        }
    }
}
