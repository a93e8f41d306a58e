package com.dalvavio.jbase;

/**
 * Cryptographic algorithm used by encryption / decryption key.
 */
public enum CryptAlgorithm {

  /**
   * Advanced Encryption Standard.
   */
  JBAES

}
