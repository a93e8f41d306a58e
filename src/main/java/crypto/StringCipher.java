/*
 * Declares turning a string into cipher text and back again.
 */
package crypto;

public interface StringCipher {
    public String encrypt(String value);

    public String decrypt(String cipherText);
}
