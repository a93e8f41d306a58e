package com.dalvavio.jbase;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;

import lombok.SneakyThrows;

public final class AesCipherUtils {

  /** Decrypt data.
   *
   * @param data
   * @param offset
   * @param length
   * @param key
   * @return decrypted data
   * @throws JBException
   */
  @SneakyThrows
  public static byte[] decryptWithKey(byte[] data, int offset, int length, JBKey key, byte[] iv) {
    try {
      if(iv == null){
        key.getKey().init(Cipher.DECRYPT_MODE, key.getKeySpec());
      } else {
        final IvParameterSpec ivSpec = new IvParameterSpec(iv);
        key.getKey().init(Cipher.DECRYPT_MODE, key.getKeySpec(), ivSpec);
      }
      byte[] d = key.getKey().doFinal(data, offset, length);
      return d;
    } catch (InvalidKeyException e) {
      throw new JBException(12, "InvalidKeyException");
    } catch (InvalidAlgorithmParameterException e) {
      throw new JBException(12, "InvalidAlgorithmParameterException");
    } catch (IllegalBlockSizeException e) {
      throw new JBException(12, "IllegalBlockSizeException");
    } catch (BadPaddingException e) {
      throw new JBException(12, "BadPaddingException");
    }
  }

  /** Encrypt data.
   *
   * @param data
   * @param offset
   * @param length
   * @param key
   * @param iv
   * @return encrypted data
   * @throws JBException
   */
  public static byte[] encryptWithKey(byte[] data, int offset, int length, JBKey key, byte[] iv) throws JBException {
    try {
      if(iv == null){
        key.getKey().init(Cipher.ENCRYPT_MODE, key.getKeySpec());
      } else {
        final IvParameterSpec ivSpec = new IvParameterSpec(iv);
        key.getKey().init(Cipher.ENCRYPT_MODE, key.getKeySpec(), ivSpec);
      }
      byte[] d = key.getKey().doFinal(data, offset, length);
      return d;
    } catch (InvalidKeyException e) {
      throw new JBException(12, "InvalidKeyException");
    } catch (InvalidAlgorithmParameterException e) {
      throw new JBException(12, "InvalidAlgorithmParameterException");
    } catch (IllegalBlockSizeException e) {
      throw new JBException(12, "IllegalBlockSizeException");
    } catch (BadPaddingException e) {
      throw new JBException(12, "BadPaddingException");
    }
  }

  /**
   * unwrap AES key according RFC 3394.
   * @param kek
   * @param wrapped key
   * @return unwrapped key
   * @throws JBException
   *
   */
  public static byte[] unwrapKey(JBKey kek, byte[] wrap) throws JBException {
    int i, j, n;
    long t;
    final byte[] iv = {(byte) 0xA6, (byte) 0xA6, (byte) 0xA6, (byte) 0xA6, (byte) 0xA6, (byte) 0xA6, (byte) 0xA6, (byte) 0xA6}; // RFC 3394 default IV
    byte[] a = new byte[16];
    byte[] tmp = new byte[16];
    byte[][] r = new byte[wrap.length / 8][8];
    n = wrap.length / 8 - 1; /* number of key fragments */
    if (8 * (n + 1) != wrap.length) {
      throw new JBException(4,"bad keylength");
    }


    kek.initCipher(Cipher.DECRYPT_MODE, null, JBKey.AES_ECB_NOPADDING);
    byte[] key = new byte[n * 8];

    /* 1. Initialize variables */
    System.arraycopy(wrap, 0, a, 0, 8); // wrap[0-8] in a
    /* 2. Set of key data */
    for(int k = 1; k <= n; k++){
      System.arraycopy(wrap, k*8, r[k], 0, 8);
    }

    /* 3. Compute intermediate values (6 rounds) */
    for (i = 5; i >= 0; i--) {
      for (j = n; j >= 1; j--) {
        t = n * i + j;
        for (int k=0; k<8; k++)
          a[k] ^= (byte) (t >> (56-k*8)); // t as a 8 byte long != an int
        System.arraycopy(r[j], 0, a, 8, 8); // r[j] in a[8-16]
        try {
          tmp = (byte[]) kek.getKey().doFinal(a, 0, 16);
        } catch (IllegalBlockSizeException e) {
          throw new JBException(5, "IllegalBlockSizeException");
        } catch (BadPaddingException e) {
          throw new JBException(5, "BadPaddingException");
        }

        System.arraycopy(tmp, 0, a, 0, 8); // tmp[0-8] in a
        System.arraycopy(tmp, 8, r[j], 0, 8); // tmp[8-16] in r[j]

      }
    }

    /* Check integrity value (ICV) */
    for (int k = 0; k < 8; k++)
      if (a[k] != iv[k]) {
        throw new JBException(5, "");
      }

    /* Output the key */
    for (i = 0; i < n; i++) {
      System.arraycopy(r[i + 1], 0, key, i * 8, 8);
    }

    ByteUtils.wipe(a);
    ByteUtils.wipe(tmp);
    for(i=0; i<r.length; i++) {
      ByteUtils.wipe(r[i]);
    }
    return key;
  }

  /**
   * Wrap AES key according RFC 3394.
   * 
   * @param kek
   * @param key
   * @return wrapped key
   * @throws JBException
   */
  
  public static byte[] wrapKey(JBKey kek, byte[] plain) throws JBException {
    int i, j, n;
    long t;
    final byte[] iv = {(byte) 0xA6, (byte) 0xA6, (byte) 0xA6, (byte) 0xA6, (byte) 0xA6, (byte) 0xA6, (byte) 0xA6, (byte) 0xA6}; // RFC 3394 default IV
    byte[] a = iv;
    byte[] b = new byte[16];
    byte[] tmp = new byte[16];
    byte[] bp = new byte[64];

    n = plain.length / 8; // number of key fragments
    if (8 * n != plain.length || plain.length < 16)
        throw new JBException(4,"bad keylength");

    kek.initCipher(Cipher.ENCRYPT_MODE, null, JBKey.AES_ECB_NOPADDING);

    /* 1. Initialize variables */
    byte[] wrap = new byte[8 * (n + 1)];
    System.arraycopy(plain, 0, bp, 0, plain.length); // key fragments in bp
 
    /* 2. Call the forward cipher function for each block */
    for (j = 0; j < 6; j++) {
      for (i = 1; i <= n; i++) {
        System.arraycopy(a, 0, b, 0, 8); // A in b[0-8]
        System.arraycopy(bp, (i - 1) * 8, b, 8, 8); // R[i] in b[8-16]

        try {
          tmp = (byte[]) kek.getKey().doFinal(b, 0, 16);
        } catch (IllegalBlockSizeException e) {
          throw new JBException(5, "IllegalBlockSizeException");
        } catch (BadPaddingException e) {
          throw new JBException(5, "BadPaddingException");
        }

        System.arraycopy(tmp, 0, a, 0, 8); // tmp[0-8] in a
        t = n * j + i;
        for (int k = 0; k < 8; k++)
          a[k] ^= (byte) (t >> (56 - k * 8)); // t as a 8 byte long != an int
        System.arraycopy(tmp, 8, bp, (i - 1) * 8, 8); // tmp[8-16] in bp[i]
      }
    }
    System.arraycopy(a, 0, wrap, 0, 8); // A in wrap[0-8]
    System.arraycopy(bp, 0, wrap, 8, plain.length); // R[i] in wrap[i]

    ByteUtils.wipe(a);
    ByteUtils.wipe(tmp);
    ByteUtils.wipe(bp);

    return wrap;
  }

}
