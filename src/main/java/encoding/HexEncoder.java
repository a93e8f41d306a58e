package encoding;

import android.content.Context;

import com.dalvavio.jbase.Sha256Utils;

import java.nio.charset.StandardCharsets;

import crypto.SaltProvider;

/**
 * Lower-case hex encoding, and the salted hash of a password in that encoding.
 */
public final class HexEncoder {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private HexEncoder() {
    }

    public static String encode(final byte[] bytes) {
        final char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[2 * i] = DIGITS[(bytes[i] >> 4) & 0x0f];
            out[2 * i + 1] = DIGITS[bytes[i] & 0x0f];
        }
        return new String(out);
    }

    /**
     * Hex of the SHA-256 based hash of the password with this device's salt: the same password gives the
     * same text on the same device.
     */
    public static String encode(final Context context, final String password) {
        return encode(Sha256Utils.saltedSha256(password.getBytes(StandardCharsets.UTF_8),
                SaltProvider.getSalt(context).getBytes(StandardCharsets.UTF_8)));
    }
}
