package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.otp.OtpAlgorithm;
import com.dalvavio.otp.OtpType;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OtpAccountTest {

    // RFC 6238 appendix B: the SHA-1 seed "12345678901234567890" in Base32
    private static final String SEED_BASE32 = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ";

    /** RFC 6238 TOTP at the given 30 s time step, computed independently of OtpAccount. */
    private static String rfcTotp(byte[] key, String macName, long step, int digits) throws Exception {
        Mac mac = Mac.getInstance(macName);
        mac.init(new SecretKeySpec(key, "RAW"));
        byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(step).array());
        int offset = hash[hash.length - 1] & 0x0f;
        int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
        return String.format("%0" + digits + "d", binary % (int) Math.pow(10, digits));
    }

    private static String codeNow(OtpAccount account, Context context, byte[] key, String macName, int digits) throws Exception {
        // retry when the 30 s step changes between the two computations
        while (true) {
            long step = System.currentTimeMillis() / 1000 / 30;
            String code = account.generateOtp(context);
            String expected = rfcTotp(key, macName, step, digits);
            if (step == System.currentTimeMillis() / 1000 / 30) {
                assertEquals(expected, code);
                return code;
            }
        }
    }

    @Test
    public void totpUriGivesTheRfc6238Code() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        OtpAccount account = new OtpAccount.Builder(
                "otpauth://totp/Acme:me@example.com?secret=" + SEED_BASE32 + "&issuer=Acme").build();

        assertEquals(OtpType.TOTP, account.getType());
        assertEquals(OtpAlgorithm.SHA1, account.getAlgorithm());
        assertEquals(6, account.getDigits());
        codeNow(account, context, "12345678901234567890".getBytes(StandardCharsets.US_ASCII), "HmacSHA1", 6);
    }

    @Test
    public void totpWithSha256AndEightDigits() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        OtpAccount account = new OtpAccount.Builder(
                "otpauth://totp/me?secret=" + SEED_BASE32 + "&algorithm=SHA256&digits=8").build();

        assertEquals(8, codeNow(account, context, "12345678901234567890".getBytes(StandardCharsets.US_ASCII), "HmacSHA256", 8).length());
    }

    @Test
    public void uriWithoutOtpauthSchemeOrTypeIsRejected() {
        assertThrows(IllegalArgumentException.class, () -> new OtpAccount.Builder("https://totp/me?secret=" + SEED_BASE32));
        assertThrows(IllegalArgumentException.class, () -> new OtpAccount.Builder("otpauth://motp/me?secret=" + SEED_BASE32));
    }
}
