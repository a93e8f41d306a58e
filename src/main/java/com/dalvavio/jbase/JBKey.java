package com.dalvavio.jbase;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import logging.TraceLog;
import lombok.SneakyThrows;

/** (Legacy) encryption / decryption key (AES128/AES256). */
public class JBKey implements Serializable {
  public static final int AES128_KEY_SIZE = 16;
  public static final int AES256_IV_LENGTH = 16;
  public static final int AES256_KEY_SIZE = 32;

  public static final String AES_CBC_NOPADDING = "AES/CBC/NoPadding";
  public static final String AES_CBC_PKCS5PADDING = "AES/CBC/PKCS5Padding";
  public static final String AES_ECB_NOPADDING = "AES/ECB/NoPadding";
  public static final String AES_ECB_PKCS5PADDING = "AES/ECB/PKCS5Padding";
  public static final int MAX_KEY_SIZE = 32;

  public static final Charset UTF8 = Charset.forName("UTF-8");
  private static final long serialVersionUID = -6030007774390899508L;

  private final SecretKeySpec mKeySpec;
  // these are the object parameters which are not updated.
  private final CryptAlgorithm mAlgorithm;
  private final KeySize mSize;
  private transient Cipher cipher;

  public static JBKey keyFromSecret(String pass, byte[] salt, CryptAlgorithm algorithm, KeySize size){
    return keyFromSecret(
        Sha256Utils.saltedSha256(pass.getBytes(UTF8), salt),
        algorithm,
        size);
  }

  /** Initialize Cipher for for key.
   * Reinitialize cipher if cipherInstanceName of cipher of key object is not the required cipherInstanceName.
   * Set initialization vector as given parameter (if provided).
   *
   * @param mode       recommended mode: Cipher.ENCRYPT_MODE, Cipher.DECRYPT_MODE
   * @param ivBytes    recommended 16 bytes long array or null
   * @throws JBException
   */
  public void initCipher(int mode, byte[] ivBytes) throws JBException {
    initCipher(mode, ivBytes, JBKey.AES_CBC_PKCS5PADDING);
  }

  /** Initialize Cipher for key.
   * Reinitialize cipher if cipherInstanceName of cipher of key object is not the required cipherInstanceName.
   * Set initialization vector as given parameter (if provided).
   *
   * @param mode       recommended mode: Cipher.ENCRYPT_MODE, Cipher.DECRYPT_MODE
   * @param ivBytes    recommended 16 bytes long array or null
   * @param instanceId recommended JBKey.AES_CBC_PKCS5PADDING
   * @throws JBException
   */
  public void initCipher(int mode, byte[] ivBytes, String instanceId) throws JBException {
    try {
      if (this.cipher == null || !instanceId.equals(this.cipher.getAlgorithm())) {
        try {
          this.cipher = Cipher.getInstance(instanceId);
        } catch (NoSuchAlgorithmException e) {
          TraceLog.logErrorWithTagAndThrowable("JBASE", "Unexpected error", e);
          throw new JBException(11, "NoSuchAlgorithmException");
        } catch (NoSuchPaddingException e) {
          TraceLog.logErrorWithTagAndThrowable("JBASE", "Unexpected error", e);
          throw new JBException(11, "NoSuchPaddingException");
        }
      }
      if (ivBytes != null) {
        IvParameterSpec iv = new IvParameterSpec(ivBytes);
        cipher.init(mode, mKeySpec, iv);
      } else {
        cipher.init(mode, mKeySpec);
      }
    } catch (InvalidKeyException e) {
      throw  new JBException(12, "InvalidKeyException: " + e.getMessage());
    } catch (InvalidAlgorithmParameterException e) {
      throw  new JBException(12, "InvalidAlgorithmParameterException: " + e.getMessage());
    }
  }

  public enum CryptAlgorithm {
    JBAES,
  }

  public enum KeySize {
    JBKeySize128,
    JBKeySize256,
  }

  public JBKey(byte[] keybytes, CryptAlgorithm algorithm, KeySize size) {
    mAlgorithm = algorithm;
    mSize = size;
    mKeySpec = new SecretKeySpec(keybytes, "AES");
    this.cipher = null;
  }

  public JBKey(SecretKeySpec jKeySpec) {
    mAlgorithm = CryptAlgorithm.JBAES;
    mSize = KeySize.JBKeySize256;
    mKeySpec = jKeySpec;
    this.cipher = null;
  }

  public JBKey(JBKey key) {
    mAlgorithm = key.mAlgorithm;
    mSize = key.mSize;
    mKeySpec = key.mKeySpec;
    this.cipher = null;
  }

  /**
   * Will generate a key using a byte key as parameter. If key == null or
   * key.length == 0 then a fixed default secret is hashed instead.
   * 
   * @param key
   *          secret to derive the key from
   * @return a JBKEY
   */
  public static JBKey keyFromSecret(byte[] key, CryptAlgorithm algorithm, KeySize size) {
    byte[] salt;
    // Use default salt if key is empty.
    if(key == null || key.length == 0){
      final String predefSalt = "SECRETKEY";
      salt = Sha256Utils.sha256Digest(predefSalt.getBytes(UTF8));
    } else {
      salt = Sha256Utils.sha256Digest(key);
    }
    byte[] pass = new byte[salt.length];
    if(!Pkcs5Kdf.deriveFromPassword("SECRETKEY", salt, pass)){
      TraceLog.logErrorWithTag("JBASE", "Unexpected error");
    }
    JBKey derivedKey = new JBKey(pass, algorithm, size);
    ByteUtils.wipe(salt);
    ByteUtils.wipe(pass);
    try {
      derivedKey.cipher = Cipher.getInstance(JBKey.AES_CBC_PKCS5PADDING);
    } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
      TraceLog.logErrorWithTagAndThrowable("JBASE", "Unexpected error", e);
    }
    return derivedKey;
  }

  public static byte[] getIvFromData(byte[] key) {
    byte[] s256 = Sha256Utils.sha256Digest(key);
    // generate IV from SHA256(key) -> IV[i] = s256[2*i] ^ s256[2*i+1]
    byte[] v = new byte[16];
    for (int i = 0; i < 16; i++)
      v[i] = (byte) (s256[i * 2] ^ s256[i * 2 + 1]);
    ByteUtils.wipe(s256);
    return v;
  }


  /**
   * @return Returns the algorithm.
   */
  public CryptAlgorithm getAlgorithm() {
    return mAlgorithm;
  }

  /** Initialize Cipher for for key.
   * Reinitialize cipher if cipherInstanceName of cipher of key object is not the required cipherInstanceName.
   * Set initialization vector as given parameter (if provided).
   *
   * @param ivBytes    recommended 16 bytes long array or null
   * @throws JBException
   */
  public  Cipher getInitializedCipher(int mode, byte[] ivBytes) throws JBException {
    initCipher(mode, ivBytes, JBKey.AES_CBC_PKCS5PADDING);
    return cipher;
  }

  public Cipher getKey() {
    return cipher;
  }

  public SecretKeySpec getKeySpec() {
    return mKeySpec;
  }

  /**
   * @return Returns the size.
   */
  public KeySize getSize() {
    return mSize;
  }

  /**
   * Set a new value to the instance value of this key.
   * @param instanceId
   * @throws JBException
   */
  @SneakyThrows
  public void setCipherInstance(String instanceId) {
    try {
      this.cipher = Cipher.getInstance(instanceId);
    } catch (NoSuchAlgorithmException e) {
      throw new JBException(11, "NoSuchAlgorithmException");
    } catch (NoSuchPaddingException e) {
      throw new JBException(11, "NoSuchPaddingException");
    }
  }
}
