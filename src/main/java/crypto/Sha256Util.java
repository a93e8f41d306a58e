/*
 * Computes SHA-256 digests of a whole array or a slice of it. Each call gets its own
 * MessageDigest, so calls share no state and every result is 32 bytes long.
 */
package crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha256Util {
    public static byte[] sha256(byte[] bytes) {
        if (bytes == null) {
            throw new IllegalArgumentException("Bytes must not be null");
        }

        // An empty array is accepted and gives the digest of no input.
        return Sha256Util.sha256Range(bytes, 0, bytes.length);
    }

    public static byte[] sha256Range(byte[] bytes, int offset, int length) {
        if (bytes == null) {
            throw new IllegalArgumentException("Bytes must not be null");
        }

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(bytes, offset, length);
            return messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new UnsupportedOperationException("The algorithm 'SHA-256' is not supported", e);
        }
    }
}
