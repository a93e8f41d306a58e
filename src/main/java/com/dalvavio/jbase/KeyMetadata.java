/*
 * Pairs a name and GUID with an AesKeyHolder and an attribute bit field; attr starts at 0 and no
 * code here changes it, so isLocalKey is false for these objects.
 */
package com.dalvavio.jbase;

import java.io.Serializable;

/**
 * Key metadata for legacy key.
 */
public final class KeyMetadata implements Serializable {
  private static final long serialVersionUID = -2585079826828670057L;
  private final String keyName;
  private final String keyGuid;
  private final AesKeyHolder key;
  // Attribute flags of the key.
  private int attr = 0;


  public KeyMetadata(String name, String guid, AesKeyHolder key) {
    this.keyName = name;
    this.keyGuid = guid;
    this.key = key;
  }

  public final int getAttr() {
    return attr;
  }

  public final AesKeyHolder getJBKey() {
    return key;
  }

  public final String getKeyGuid() {
    return keyGuid;
  }

  public final String getKeyName() {
    return keyName;
  }

  /**
   * True only with bit 0x10000000 set and bit 0x100000 clear: 0x10000000 gives true, 0x10100000
   * false.
   */
  public final boolean isLocalKey() {
    return (attr & 0x10000000) == 0x10000000 && (attr & 0x100000) != 0x100000;
  }

}
