package com.dalvavio.jbase;

/**
 * Size of key.
 */
public enum KeySize {

  /**
   * Key size 128 bit.
   */
  JBKeySize128,

  /**
   * Key size 256 bit.
   */
  JBKeySize256
}
