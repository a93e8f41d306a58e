/*
 * Holds the AES-CMAC PRF key size in bytes. create accepts only 16 or 32, and equality and hashing
 * depend on that size alone.
 */
package crypto.aescmac;

import java.security.InvalidAlgorithmParameterException;
import java.util.Objects;

public final class AesCmacPrfParameters extends AesCmacPrfParametersBase {
    private final int keySize;

    private AesCmacPrfParameters(final int keySize) {
        this.keySize = keySize;
    }

    public static AesCmacPrfParameters create(final int keySize)
            throws InvalidAlgorithmParameterException {
        if (!(keySize == 16 || keySize == 32)) {
            throw new InvalidAlgorithmParameterException(
                    String.format("Invalid key size %d; only 128-bit and 256-bit are supported", keySize * 8));
        }

        return new AesCmacPrfParameters(keySize);
    }

    @Override
    public boolean hasIdRequirement() {
        return false;
    }

    @Override
    public boolean equals(final Object object) {
        if (!(object instanceof AesCmacPrfParameters)) {
            return false;
        }

        AesCmacPrfParameters that = (AesCmacPrfParameters) object;
        // Two instances with the same key size are equal, whichever way they were created.
        return that.getKeySize() == getKeySize();
    }

    @Override
    public int hashCode() {
        return Objects.hash(AesCmacPrfParameters.class, keySize);
    }

    public int getKeySize() {
        return keySize;
    }

    @Override
    public String toString() {
        // Shows the size in bytes, unlike the bits in the error from create.
        return "AesCmac PRF Parameters (" + keySize + "-byte key)";
    }

}
