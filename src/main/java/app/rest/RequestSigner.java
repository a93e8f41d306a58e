package app.rest;

import android.content.Context;
import android.util.Base64;

import com.dalvavio.jsceplib.ScepException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.DigestInputStream;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONObject;

import app.certificate.CertificateStore;
import api.RestConfig;
import logging.TraceLog;

/**
 * Presents methods for signing the request payload with the certificate that is available in the
 * keystore.
 */
public final class RequestSigner {

    /**
     * Signs the given JSON object with the private key that the command points to in
     * {@link RestConfig}.
     *
     * @param context the application context
     * @param config  the config provider
     * @param json    the object to be signed
     * @return The signature of the object encoded in with Base64 WITHOUT any newlines
     */
    public static String signJson(final Context context, final RestConfig config, final JSONObject json) {
        // The signature covers the exact text of json.toString(). The JSON is serialized again
        // when it is posted, so the object must not change between signing and sending.
        return signBytes(json.toString().getBytes(), context, config);
    }

    /**
     * Returns null when the key cannot be loaded or signing fails. Callers treat null as "no
     * signature". With a 2048-bit key the RSA block is 256 bytes, which is 344 Base64 characters.
     */
    public static String signBytes(final byte[] bytes, final Context context, final RestConfig config) {
        final PrivateKey privateKey = loadPrivateKey(context, config);
        if (privateKey != null) {
            final byte[] signedMessageDigest = signDigest(bytes, privateKey);
            if (signedMessageDigest != null) {
                return encodeBase64(signedMessageDigest);
            }
        }
        return null;
    }

    /**
     * Signs the path to a user attestation, which can be extended with appended items.
     *
     * @param context             the application context
     * @param config              the signing configuration
     * @param userId              the userId of the attestation for which to sign the URL path
     * @param appIdentifier       application identifier
     * @param additionalItems     additional items which are added to the base URL path
     * @param additionalItemsText optional text appended after the additional items, may be null
     * @return the signature or null
     */
    public static String signAttestationRequest(final Context context, final RestConfig config,
                                                final String userId, final String appIdentifier,
                                                final String additionalItems,
                                                final String additionalItemsText) {

        // Concatenation adds no separators, so the parts must carry their own slashes. For
        // example, "a", "u" and "/x" give "/client-api/a/user-attestations/u/x".
        String message = "/client-api/" + appIdentifier + "/user-attestations/" + userId
                + additionalItems;

        // Only the trailing text is optional. When it is null, nothing is appended.
        if (additionalItemsText != null) {
            message += additionalItemsText;
        }

        return signBytes(message.getBytes(StandardCharsets.UTF_8), context, config);
    }

    /**
     * Signs the path to a user attestation.
     *
     * @param context       the application context
     * @param config        the signing configuration
     * @param appIdentifier application identifier
     * @param userId        the userId of the attestation for which to sign the URL path
     * @return the signature or null
     */
    public static String signAttestationPath(final Context context, final RestConfig config,
                                             final String appIdentifier, final String userId) {
        // Builds the same path as signAttestationRequest with empty additional items and null
        // text, so both return the same signature for it.
        return signBytes(("/client-api/" + appIdentifier + "/user-attestations/" + userId)
                .getBytes(StandardCharsets.UTF_8), context, config);
    }

    /**
     * The file is hashed as a stream, so it never has to fit in memory. Returns null on key, read
     * or signing failure.
     */
    public static String signFile(final Context context, final RestConfig config, final File file) {
        final PrivateKey privateKey = loadPrivateKey(context, config);
        if (privateKey != null) {
            final byte[] signedMessageDigest = signFileDigest(file, privateKey);
            if (signedMessageDigest != null) {
                return encodeBase64(signedMessageDigest);
            }
        }
        return null;
    }

    /**
     * NO_WRAP keeps the signature on one line. It is sent as an HTTP header value, where a newline
     * would end the header.
     */
    private static String encodeBase64(final byte[] rsaEncryptedDigest) {
        return Base64.encodeToString(rsaEncryptedDigest, Base64.NO_WRAP);
    }

    /**
     * A key store error is logged and turned into null, so callers check for null instead of
     * catching.
     */
    private static PrivateKey loadPrivateKey(final Context context, final RestConfig config) {
        PrivateKey privateKey = null;
        try {
            privateKey = CertificateStore.getPrivateKey(context, config.getKeyStorePath(),
                    config.getKeyStorePassword(), config.getKeyAlias());
        } catch (ScepException e) {
            TraceLog.logErrorWithTag("REST", "Exception reading private key."
                    + e.toString());
        }
        return privateKey;
    }

    /**
     * PKCS#1 v1.5 encryption with the private key over the raw 32-byte hash. No DigestInfo prefix
     * is added, so the verifier has to decrypt the block with the public key and compare the bare
     * hash. The result is not a standard SHA256withRSA signature. Missing algorithms propagate;
     * other failures return null.
     */
    private static byte[] rsaEncrypt(final PrivateKey privateKey, final byte[] messageDigest)
            throws NoSuchAlgorithmException {
        byte[] signedMessageDigest = null;

        try {
            final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, privateKey);
            signedMessageDigest = cipher.doFinal(messageDigest);
        } catch (final InvalidKeyException e) {
            TraceLog.logErrorWithTag("REST", "Cannot create signature, invalid key.");
        } catch (final NoSuchPaddingException | IllegalBlockSizeException e) {
            TraceLog.logErrorWithThrowable("Cannot create signature", e);
        } catch (final BadPaddingException e) {
            TraceLog.logErrorWithTag("REST", "Cannot create signature, wrong padding.");
        }
        return signedMessageDigest;
    }

    private static byte[] signDigest(final byte[] bytes, final PrivateKey privateKey) {
        byte[] signedMessageDigest = null;
        try {
            // SHA-256 always yields a 32-byte digest, which fits well inside one RSA block.
            final MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            signedMessageDigest = messageDigest.digest(bytes);
            // The same variable first holds the digest, then the signature. It is null if
            // encryption failed.
            signedMessageDigest = rsaEncrypt(privateKey, signedMessageDigest);
        } catch (final NoSuchAlgorithmException e) {
            // A missing SHA-256 or RSA provider ends in null, like any other signing failure.
            signedMessageDigest = null;
        }
        return signedMessageDigest;
    }

    private static byte[] signFileDigest(final File file, final PrivateKey privateKey) {
        byte[] signedMessageDigest = null;
        try {
            final MessageDigest md = MessageDigest.getInstance("SHA-256");
            try (DigestInputStream dis = new DigestInputStream(new BufferedInputStream(
                    new FileInputStream(file)), md)) {
                byte[] buf = new byte[1024];
                // The loop discards the data: each read feeds the digest, and the loop ends at end
                // of file.
                while (dis.read(buf, 0, buf.length) != -1) {
                    // reading updates the digest
                }
            }

            // The stream is already closed here, so the digest covers every byte of the file.
            final byte[] messageDigest = md.digest();

            signedMessageDigest = rsaEncrypt(privateKey, messageDigest);
        } catch (NoSuchAlgorithmException | IOException e) {
            signedMessageDigest = null;
        }
        return signedMessageDigest;
    }
}
