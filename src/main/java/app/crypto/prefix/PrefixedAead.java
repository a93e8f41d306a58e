/*
 * Wraps the AEAD primitive of a keyset handle's primary key so its ciphertexts carry an output
 * prefix. create picks that prefix once from the key's OutputPrefixType. encrypt prepends it, and
 * decrypt checks and strips it before delegating. With RAW the inner primitive is used unchanged
 * in both directions.
 */
package app.crypto.prefix;

import com.google.crypto.tink.internal.d0_2;
import com.google.crypto.tink.internal.k_2;
import com.google.crypto.tink.internal.l0_2;
import com.google.crypto.tink.internal.p_2;
import com.google.crypto.tink.internal.r0;
import com.google.crypto.tink.proto.OutputPrefixType;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import app.bytes.PrefixCodec;
import app.crypto.Aead;
import app.crypto.AeadKeyTemplates;

public class PrefixedAead implements Aead {
    private final Aead primitive;
    private final OutputPrefixType prefixType;
    /**
     * Read only when prefixType is not RAW.
     */
    private final byte[] prefix;

    private PrefixedAead(Aead aead, OutputPrefixType prefixType, byte[] prefix) {
        this.primitive = aead;
        this.prefixType = prefixType;
        this.prefix = prefix;
    }

    public static Aead create(p_2 handle) throws GeneralSecurityException {
        l0_2 primary = handle.e(AeadKeyTemplates.get());
        Aead rawAead = (Aead) k_2.d().a(primary.f(), Aead.class).d(primary.g());
        OutputPrefixType prefixType = primary.e();
        byte[] prefix;
        // TINK keys get one prefix form, while LEGACY and CRUNCHY share another. Any other enum
        // value throws, quoting its numeric value.
        switch (prefixType) {
            case TINK:
                prefix = d0_2.b(handle.a()).d();
                break;
            case LEGACY:
            case CRUNCHY:
                prefix = d0_2.a(handle.a()).d();
                break;
            case RAW:
                prefix = d0_2.a.d();
                break;
            default:
                throw new GeneralSecurityException("unknown output prefix type " + prefixType.getNumber());
        }
        return new PrefixedAead(rawAead, prefixType, prefix);
    }

    @Override
    public byte[] encrypt(byte[] plaintext, byte[] associatedData)
            throws GeneralSecurityException {
        if (prefixType == OutputPrefixType.RAW) {
            return primitive.encrypt(plaintext, associatedData);
        } else {
            byte[] ciphertext = primitive.encrypt(plaintext, associatedData);
            // The output is the prefix followed by the inner ciphertext, the layout decrypt
            // expects.
            return PrefixCodec.concat(prefix, ciphertext);
        }
    }

    @Override
    public byte[] decrypt(byte[] ciphertext, byte[] associatedData)
            throws GeneralSecurityException {
        if (prefixType == OutputPrefixType.RAW) {
            return primitive.decrypt(ciphertext, associatedData);
        } else if (!r0.e(prefix, ciphertext)) {
            throw new GeneralSecurityException("wrong prefix");
        }
        // Skip the 5-byte output prefix
        byte[] ciphertextNoPrefix = Arrays.copyOfRange(
                ciphertext, 5, ciphertext.length);
        return primitive.decrypt(ciphertextNoPrefix, associatedData);
    }
}
