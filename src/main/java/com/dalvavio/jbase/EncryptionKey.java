package com.dalvavio.jbase;

import java.io.Serializable;

/**
 * A named data encryption key as the key store keeps it (serialized, under its GUID).
 */
public final class EncryptionKey implements Serializable {
    private static final long serialVersionUID = 4410936592736581012L;

    private final String keyName;
    private final String keyGuid;
    private final JBKey key;
    // Attribute flags of the key.
    private final int attr;

    public EncryptionKey(String name, String guid, JBKey key, int attr) {
        this.keyName = name;
        this.keyGuid = guid;
        this.key = key;
        this.attr = attr;
    }

    public EncryptionKey(String name, String guid, byte[] keyData, int attr) {
        this(name, guid, new JBKey(keyData, JBKey.CryptAlgorithm.JBAES, JBKey.KeySize.JBKeySize256), attr);
    }

    public String getKeyName() {
        return keyName;
    }

    public String getKeyGuid() {
        return keyGuid;
    }

    public JBKey getJBKey() {
        return key;
    }
}
