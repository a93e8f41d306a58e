/*
 * Stores the parameters of an AES-CMAC PRF key together with its guarded key bytes. Instances come
 * only from create, which checks that the byte length equals the parameters' key size.
 */
package crypto.aescmac;

import java.security.GeneralSecurityException;
import secret.bytes.GuardedBytes;

public final class AesCmacPrfKey extends AesCmacPrfKeyBase {

    private final GuardedBytes key;
    private final AesCmacPrfParameters parameters;

    private AesCmacPrfKey(final AesCmacPrfParameters parameters, final GuardedBytes key) {
        this.parameters = parameters;
        this.key = key;
    }

    public static AesCmacPrfKey create(final AesCmacPrfParameters parameters, final GuardedBytes key)
            throws GeneralSecurityException {
        // For example, parameters of size 32 with 16 key bytes throw here.
        if (parameters.getKeySize() != key.length()) {
            throw new GeneralSecurityException(
                    "Key size mismatch");
        }

        return new AesCmacPrfKey(parameters, key);
    }

    @Override
    public AesCmacPrfParameters getParameters() {
        return parameters;
    }

    @Override
    public Integer getIdRequirementOrNull() {
        // Has no id requirement, matching hasIdRequirement in AesCmacPrfParameters, which returns
        // false.
        return null;
    }

    public GuardedBytes getKey() {
        return key;
    }

}
