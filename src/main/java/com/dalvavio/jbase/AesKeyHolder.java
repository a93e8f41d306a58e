/*
 * Holds an AES SecretKeySpec built from raw bytes, plus algorithm and size tags that nothing here
 * reads; getKey returns the cipher field, which this class only ever sets to null.
 */
package com.dalvavio.jbase;

import java.io.Serializable;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** (Legacy) encryption / decryption key (AES128/AES256).
 */
public final class AesKeyHolder implements Serializable {
  private static final long serialVersionUID = -1282209325297980266L;
  private final SecretKeySpec keySpec;
  // these are the object parameters which are not updated.
  private final CryptAlgorithm algorithm;
  private final KeySize size;

  /**
   * Transient, so it is not serialized and is null again after deserialization.
   */
  private transient Cipher cipher = null;

  public AesKeyHolder(byte[] keyBytes, CryptAlgorithm cryptAlgorithm, KeySize keySize) {
    algorithm = cryptAlgorithm;
    size = keySize;
    keySpec = new SecretKeySpec(keyBytes, "AES");
    this.cipher = null;
  }

  public final Cipher getKey() {
    return cipher;
  }

  public final SecretKeySpec getKeySpec() {
    return keySpec;
  }

}
