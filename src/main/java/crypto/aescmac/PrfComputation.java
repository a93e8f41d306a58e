/*
 * Defines how to compute PRF output of a requested length from input bytes.
 */
package crypto.aescmac;

import java.security.GeneralSecurityException;

public interface PrfComputation {
    byte[] compute(byte[] input, int outputLength) throws GeneralSecurityException;
}
