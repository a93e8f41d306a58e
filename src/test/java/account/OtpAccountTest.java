package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.otp.OtpAlgorithm;
import com.dalvavio.otp.OtpType;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OtpAccountTest {

    // RFC 6238 appendix B: the seeds "1234567890..." of 20, 32 and 64 bytes, in Base32
    private static final String SEED_BASE32 = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ";
    private static final String SEED_BASE32_SHA256 = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQGEZA";
    private static final String SEED_BASE32_SHA512 = SEED_BASE32 + SEED_BASE32 + SEED_BASE32 + "GEZDGNA";

    /** The code the account gives at the time T (seconds since the epoch) of RFC 6238's table. */
    private static String codeAt(String uri, long seconds) throws Exception {
        OtpAccount account = new OtpAccount.Builder(uri).build();
        Field timestamp = OtpAccount.class.getDeclaredField("timestamp");
        timestamp.setAccessible(true);
        timestamp.setLong(account, seconds);
        return account.generateOtp(ApplicationProvider.getApplicationContext());
    }

    @Test
    public void totpUriGivesTheRfc6238TestVectors() throws Exception {
        OtpAccount account = new OtpAccount.Builder(
                "otpauth://totp/Acme:me@example.com?secret=" + SEED_BASE32 + "&issuer=Acme").build();
        assertEquals(OtpType.TOTP, account.getType());
        assertEquals(OtpAlgorithm.SHA1, account.getAlgorithm());
        assertEquals(6, account.getDigits());
        assertEquals("287082", codeAt("otpauth://totp/Acme:me@example.com?secret=" + SEED_BASE32 + "&issuer=Acme", 59));

        assertEquals("94287082", codeAt("otpauth://totp/me?secret=" + SEED_BASE32 + "&digits=8", 59));
        assertEquals("07081804", codeAt("otpauth://totp/me?secret=" + SEED_BASE32 + "&digits=8", 1111111109));
        assertEquals("68084774", codeAt("otpauth://totp/me?secret=" + SEED_BASE32_SHA256 + "&algorithm=SHA256&digits=8", 1111111109));
        assertEquals("25091201", codeAt("otpauth://totp/me?secret=" + SEED_BASE32_SHA512 + "&algorithm=SHA512&digits=8", 1111111109));
    }

    @Test
    public void uriWithoutOtpauthSchemeOrTypeIsRejected() {
        assertThrows(IllegalArgumentException.class, () -> new OtpAccount.Builder("https://totp/me?secret=" + SEED_BASE32));
        assertThrows(IllegalArgumentException.class, () -> new OtpAccount.Builder("otpauth://motp/me?secret=" + SEED_BASE32));
    }
}
