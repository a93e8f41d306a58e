/*
 * Derives keys from a password and key material with PBKDF2-style iteration, through one lazily
 * created instance that holds a SHA-1 MessageDigest. deriveWithSalt runs two derivations: it first
 * gets a 32-byte intermediate key, either from the first 32 bytes of a caller salt or from
 * deriveKey with the password's UTF-16LE bytes as salt. It then derives the output with that
 * intermediate key as salt, and can follow this with an AES pass over the result. deriveKey either
 * uses Bouncy Castle's PKCS5S2 generator with SHA-256 or runs pbkdf2Loop, whose per-block function
 * is SHA-1 over key bytes followed by data. The static digestLength is switched by setSha256Mode
 * and restored after each derivation. Int status codes report the outcome, with 0 meaning success.
 */
package com.dalvavio.jbase;

import android.annotation.SuppressLint;

import java.security.DigestException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import logging.TraceLog;

import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.params.KeyParameter;

public final class Pkcs5Kdf {
    private static final byte[] emptyKey = {};
    private static final byte[] emptySalt = {};

    /**
     * Block size used by pbkdf2Loop and computeBlock; setSha256Mode only ever sets it to 20 or 32.
     */
    private static int digestLength = 20;
    private static boolean sha256Mode = false;

    /**
     * Stays null if SHA-1 is unavailable, and the failure is only logged.
     */
    private MessageDigest sha1Digest = null;

    private static Pkcs5Kdf instance = null;

    private Pkcs5Kdf() {
        try {
            sha1Digest = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            TraceLog.logWarnWithTagAndThrowable("PKCS5", "", e);
        }
    }

    /**
     * Computes one block: U1 is SHA-1 over derivedKey then pwd plus the little-endian block index,
     * and each later U is SHA-1 over derivedKey then the previous U, XORed into output. The
     * 32-byte buffers fit either digest length.
     */
    private int computeBlock(byte[] derivedKey, int derivedKeyLength, byte[] pwd, int pwdLength, int iterations, int blockIndex, byte[] output) throws DigestException, NoSuchAlgorithmException {

        byte[] u = new byte[32];
        byte[] t = new byte[32];

        byte[] blockSalt = new byte[pwdLength + 4];

        System.arraycopy(pwd, 0, blockSalt, 0, pwdLength);
        System.arraycopy(ByteUtils.intToLeBytes(blockIndex), 0, blockSalt, pwdLength, 4);

        sha1Update(derivedKey, derivedKeyLength, blockSalt, pwdLength + 4, u);

        System.arraycopy(u, 0, output, 0, digestLength);

        int l = 1;
        // Starts at 1 because U1 was already copied into output, so iterations of 1 or less leave
        // output as U1 alone.
        for (int i = l; i < iterations; i++) {
            sha1Update(derivedKey, derivedKeyLength, u, digestLength, t);
            xorInto(output, t, digestLength);
            System.arraycopy(t, 0, u, 0, digestLength);
        }
        ByteUtils.wipe(u);
        ByteUtils.wipe(t);

        return 0; // Ok!
    }

    /**
     * SHA-1 path with a fixed 30000 iterations.
     */
    private int deriveSha1Default(byte[] key, byte[] salt, int saltLength, byte[] derivedKey) {
        int iterations = 30000;
        return deriveKey(key, salt, saltLength, derivedKey, iterations, false);
    }


    /**
     * Returns 9 for a null key. On the SHA-256 branch a 256-bit key is generated and
     * derivedKey.length bytes are copied, so derivedKey must be at most 32 bytes. On the SHA-1
     * branch only the first saltLength bytes of salt are hashed.
     */
    private synchronized int deriveKey(byte[] key, byte[] salt, int saltLength, byte[] derivedKey, int iterations, boolean useSha256Digest) {
        if (key == null) {
            return 9;
        }

        // Save the current mode so it can be restored once the derivation is done
        boolean lastStatus = sha256Mode;
        setSha256Mode(useSha256Digest);

        int result = 0;
        if (useSha256Digest) {
            PKCS5S2ParametersGenerator pGen = new PKCS5S2ParametersGenerator(new SHA256Digest());
            pGen.init(key, salt, iterations);
            KeyParameter kpar = (KeyParameter)pGen.generateDerivedMacParameters(256);
            byte[] resultKey = kpar.getKey();
            System.arraycopy(resultKey, 0, derivedKey, 0, derivedKey.length);
        } else {
            result = pbkdf2Loop(key, key.length, salt, saltLength, iterations, derivedKey, derivedKey.length);
        }

        // Restore status
        setSha256Mode(lastStatus);
        return result;
    }

    /**
     * A null salt becomes the empty salt. derivedKey is overwritten with the result rather than
     * compared, and true only means the derivation returned status 0.
     */
    static boolean verifyDerivation(byte[] key, byte[] salt, byte[] derivedKey) {
        int result = 0;
        if (salt == null) {
            salt = emptySalt;
        }
        result = getInstance().deriveSha1Default(key, salt, salt.length, derivedKey);

        return (result == 0);
    }

    public static boolean deriveFromPassword(String password, byte[] encryptedKey, byte[] derivedKeyOut) {
        return deriveWithSalt(password, encryptedKey, derivedKeyOut, 30000, null,
        false, true);
    }

    /**
     * Without DBSalt the password bytes are copied into a 1024-byte buffer, so the password may be
     * at most 512 UTF-16 units; saltLength then limits hashing to those bytes. A non-empty DBSalt
     * must hold at least 32 bytes.
     */
    public static boolean deriveWithSalt(String password, byte[] encryptedKey, byte[] derivedKeyOut,
                                         int iterations, byte[] DBSalt, boolean sha256, boolean aesCheck) {
        byte[] saltBuffer = new byte[1024];
        byte[] tmpDerivedKey = new byte[32];

        ByteUtils.wipe(saltBuffer);

        byte[] passwordBytes = null;
        Pkcs5Kdf kdf = getInstance();

        int result = 0;

        // A non-empty caller salt is used directly as the intermediate key, and the password is
        // then ignored.
        if (DBSalt != null && DBSalt.length > 0) {
            System.arraycopy(DBSalt, 0, tmpDerivedKey, 0, 32);
        } else {
            passwordBytes = ByteUtils.toUtf16LeBytes(password);
            if (passwordBytes != null) {
                System.arraycopy(passwordBytes, 0, saltBuffer, 0, passwordBytes.length);

                result = kdf.deriveKey(encryptedKey, saltBuffer, passwordBytes.length, tmpDerivedKey, iterations, sha256);
                passwordBytes = null;
            } else {
                // Status 20 marks a null password.
                result = 20;
            }
        }

        if (result == 0) {
            // Second stage: encryptedKey is again the key and the 32-byte intermediate key is the
            // salt, with the same iteration count and digest.
            result = kdf.deriveKey(encryptedKey, tmpDerivedKey, 32, derivedKeyOut, iterations, sha256);
            if (result == 0 && aesCheck) {
                result = kdf.decryptAes(derivedKeyOut);
            }
        }
        return (result == 0);
    }

    private byte[] aesKey() { return emptyKey; }

    /**
     * Synchronized on the class so concurrent first calls create only one instance.
     */
    private static synchronized Pkcs5Kdf getInstance()  {
        if (instance == null) {
            instance = new Pkcs5Kdf();
        }
        return instance;
    }

    /**
     * Splits the output into l = ceil(outputLength / digestLength) blocks, with r bytes taken from
     * the last one. For 32 bytes with SHA-1, l = 2 and r = 12, so block 1 fills bytes 0-19 and
     * block 2 fills bytes 20-31. Block indices start at 1. Digest errors map to status 2 or 3 and
     * stop the loop.
     */
    private int pbkdf2Loop(byte[] password, int passwordLength, byte[] salt, int saltLength, int iterations, byte[] output, int outputLength) {
        int result = 0;

        int l = (int) Math.ceil((double) outputLength / digestLength);
        int r = outputLength - (l - 1) * digestLength;

        for (int i = 0; i < l; i++) {
            try {
                byte[] block = new byte[32];
                result = computeBlock(password, passwordLength, salt, saltLength, iterations, i + 1, block);
                if (result != 0)
                    break;
                System.arraycopy(block, 0, output, i * digestLength, (i == l - 1) ? r : digestLength);
                ByteUtils.wipe(block);
            } catch (NoSuchAlgorithmException e) {
                result = 2;
                TraceLog.logWarnWithTagAndThrowable("PKCS5", "", e);
                break;
            } catch (DigestException e) {
                result = 3;
                TraceLog.logWarnWithTagAndThrowable("PKCS5", "", e);
                break;
            }
        }

        return result;
    }

    /**
     * The digest goes to the start of out, which must be at least as long as the digest.
     */
    private void sha1Update(byte[] key, int keyLen, byte[] pwd, int pwdLen, byte[] out) throws DigestException {
        sha1Digest.update(key, 0, keyLen);
        sha1Digest.update(pwd, 0, pwdLen);
        sha1Digest.digest(out, 0, out.length);
    }

    @SuppressLint("GetInstance")
    private int decryptAes(byte[] aesIv) {
        byte[] recoveredIv = new byte[aesIv.length];
        byte[] derivedKey = aesKey();
        int result = 0;
        try {
            Cipher aescph = Cipher.getInstance("AES/ECB/NoPadding");
            SecretKeySpec skspec = new SecretKeySpec(derivedKey, "AES");
            aescph.init(Cipher.DECRYPT_MODE, skspec);
            // Decrypt into the temporary buffer, then decrypt that back into the given array
            aescph.doFinal(aesIv, 0, aesIv.length, recoveredIv);
            aescph.doFinal(recoveredIv, 0, aesIv.length, aesIv);
        } catch (Exception e) {
            TraceLog.logWarnWithTagAndThrowable("PKCS5", "", e);
            result = 4;
        }
        ByteUtils.wipe(recoveredIv);
        return result;
    }

    /**
     * Synchronized on the class because digestLength and sha256Mode are static.
     */
    private static synchronized void setSha256Mode(boolean flag) {
        sha256Mode = flag;
        if (sha256Mode) {
            digestLength = 32;
        } else {
            digestLength = 20;
        }
    }

    private void xorInto(byte[] target, byte[] t, int len) {
        for (int i = 0; i < len; i++) {
            target[i] = (byte) (target[i] ^ t[i]);
        }
    }
}
