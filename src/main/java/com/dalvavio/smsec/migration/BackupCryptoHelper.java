/*
 * Turns a text payload into Base64 text of AES/CBC/PKCS5Padding ciphertext and back again. The key
 * is a 256-bit key that jbase derives from a secret string. Both directions build the key through
 * initKey in the matching cipher mode. Both also derive the same fixed initialization vector from
 * one literal, so text that encryptPayload encrypts with a given secret is read back by
 * decryptPayload with that same secret.
 */
package com.dalvavio.smsec.migration;

import android.util.Base64;

import com.dalvavio.jbase.AesCipherUtils;
import com.dalvavio.jbase.JBException;
import com.dalvavio.jbase.JBKey;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;

import logging.TraceLog;

public class BackupCryptoHelper {

    private static final String TAG = "BackupCryptoHelper";

    /**
     * Encodes the payload as UTF-8 before encrypting it, and decryptPayload decodes with the same
     * charset, so non-ASCII text comes back unchanged.
     */
    public static String encryptPayload(String payload, String key) {
        JBKey cryptoKey = initKey(key, Cipher.ENCRYPT_MODE);

        byte[] payloadBytes = payload.getBytes(StandardCharsets.UTF_8);
        byte[] result =null;
        try {
            result = AesCipherUtils.encryptWithKey(
                    payloadBytes,
                    0,
                    payloadBytes.length,
                    cryptoKey,
                    JBKey.getIvFromData("someConstantStringWithAtLeast16Chartacters".getBytes(JBKey.UTF8)));
        } catch (JBException e) {
            TraceLog.logErrorWithTagAndThrowable(TAG, "encryptPayload: " , e  );
        }

        return Base64.encodeToString(result, Base64.DEFAULT);
    }

    public static String decryptPayload(String payload, String key) {
        JBKey cryptoKey = initKey(key, Cipher.DECRYPT_MODE);

        byte[] payloadBytes = Base64.decode(payload, Base64.DEFAULT);
        byte[] result = AesCipherUtils.decryptWithKey(
                payloadBytes,
                0,
                payloadBytes.length,
                cryptoKey,
                JBKey.getIvFromData("someConstantStringWithAtLeast16Chartacters".getBytes(JBKey.UTF8)));

        return new String(result, StandardCharsets.UTF_8);
    }

    /**
     * Builds the IV from the same literal used in encryptPayload and decryptPayload, so both
     * directions use matching parameters. A JBException from initCipher is only logged, and the
     * key is still returned.
     */
    private static JBKey initKey (String key, int cipherMode) {
        byte[] iv = JBKey.getIvFromData("someConstantStringWithAtLeast16Chartacters".getBytes(JBKey.UTF8));
        JBKey result = JBKey.keyFromSecret(key,
                null,
                JBKey.CryptAlgorithm.JBAES,
                JBKey.KeySize.JBKeySize256);

        try {
            result.initCipher(cipherMode, iv, "AES/CBC/PKCS5Padding");
        } catch (JBException e) {
            TraceLog.logErrorWithTagAndThrowable(TAG, cipherMode == Cipher.ENCRYPT_MODE ? "encrypt":"decrypt", e);
        }

        return result;
    }
}
