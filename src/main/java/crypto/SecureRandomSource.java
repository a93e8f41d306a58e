/*
 * Supplies random bytes through the openkeepass ByteGenerator interface, using one SHA1PRNG
 * SecureRandom created per instance.
 */
package crypto;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class SecureRandomSource implements de.slackspace.openkeepass.domain.ByteGenerator {

    private SecureRandom random;

    public SecureRandomSource() {
        try {
            // Without SHA1PRNG, construction fails with UnsupportedOperationException rather than
            // at the first call to getRandomBytes.
            random = SecureRandom.getInstance("SHA1PRNG");
        } catch (NoSuchAlgorithmException e) {
            throw new UnsupportedOperationException("Algorithm 'SHA1PRNG' is unknown", e);
        }
    }

    @Override
    public byte[] getRandomBytes(int aLength) {
        // A length of 0 yields an empty array, and a negative length throws
        // NegativeArraySizeException.
        byte[] result = new byte[aLength];
        random.nextBytes(result);
        return result;
    }
}
