package com.dalvavio.jbase;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/*
* Utility to calculate hash value as a SHA-256 digest
*/

public final class Sha256Utils {

  private static MessageDigest digest;
  static {
    try {
      digest = MessageDigest.getInstance("SHA-256");
    } catch (NoSuchAlgorithmException e) {
      digest = null;
    }
  }
  /*
   * Calculate hash value of an input string as a SHA-256 digest using
   * Base64 encoding.
   */
  public static String sha256Text(String s) {
    return sha256Base64Safe(s.getBytes(JBKey.UTF8));
  }

  /*
   * Calculate hash value of input bytes as a SHA-256 digest using
   * Base64 encoding without padding and line wraps.
   */
  public static String sha256Base64Safe(byte[] data) {
    return new String(Base64.encode(sha256Digest(data), 0, digest.getDigestLength(), Base64.NO_PADDING
        | Base64.NO_WRAP), JBKey.UTF8);
  }

  /*
   * Calculate hash value of input bytes as a SHA-256 digest using
   * Base64 encoding.
   */
  public static String sha256Base64(byte[] data) {
    return new String(Base64.encode(sha256Digest(data), 0, digest.getDigestLength(), 0),
        JBKey.UTF8);
  }

  /*
   * Calculate hash value of input bytes as a SHA-256 digest using
   * no encoding.
   */
  public static synchronized byte[] sha256Digest(byte[] data) {
    if (data == null)
      return null;

    digest.update(data);
    byte[] hash = digest.digest();
    return hash;
  }

  /**
   * Calculate hash value of input bytes as a SHA-256 digest using salt
   * 
   * @param data
   * @param salt
   * @return salted hash value
   */
  public static synchronized byte[] saltedSha256(byte[] data, byte[] salt) {
    if (data == null)
      return null;

    byte[] sSubKey = new byte[32];
    if (Pkcs5Kdf.verifyDerivation(data, salt, sSubKey)) {
        return sSubKey;
    } else {
        // Otherwise hash the salt followed by the data
        if (salt != null)
            digest.update(salt);
        digest.update(data);
        byte[] hash = digest.digest();
        return hash;
    }
  }
}
