package pinning;

import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collections;

import org.junit.Test;

public class PinningTrustManagerTest {

    /** A self-signed certificate that no trust store holds. */
    private static final String SELF_SIGNED =
            "-----BEGIN CERTIFICATE-----\n" +
            "MIIDETCCAfmgAwIBAgIUU/aHUNFCZbZ0bpdgQacQfJGdMrcwDQYJKoZIhvcNAQEL\n" +
            "BQAwFzEVMBMGA1UEAwwMZXhhbXBsZS50ZXN0MCAXDTI2MTIxODE2MzQxMloYDzIx\n" +
            "MjYxMTI0MTYzNDEyWjAXMRUwEwYDVQQDDAxleGFtcGxlLnRlc3QwggEiMA0GCSqG\n" +
            "SIb3DQEBAQUAA4IBDwAwggEKAoIBAQCxZjVfk8FiXdtj+I1pOV1L4mfRwIHgJH9+\n" +
            "h2NDQXFN9iOy3qCw1li1X+ejLYOlKt5bEYiu+R1MfCAWohV/TJviA9diN9jHeAyO\n" +
            "8aNPoqeVzc3RqLtM7qD5YOW3hW+rkv+3oaUi+kbYQHTHsxsBecm+k2eb9S7Zjcop\n" +
            "OFjMVAWKinGb+jpXExija3WRpuluBiwj1Dc0bAsGFBi/4RS/DDyhMmVbqWdpxYGR\n" +
            "kqfhoznNnCZ2c6AaoyWuqyJ3zaY7DG7/PwVbgrqq74uJx/pqz+djoU8ep0RUClyl\n" +
            "kFiHQ6/K3FjW6bdyqj03X2yfcRU7ED+TFec3wDbR64baLtOtNl7lAgMBAAGjUzBR\n" +
            "MB0GA1UdDgQWBBRbg1GuQKU5veRk00mj3HU/I7e7TTAfBgNVHSMEGDAWgBRbg1Gu\n" +
            "QKU5veRk00mj3HU/I7e7TTAPBgNVHRMBAf8EBTADAQH/MA0GCSqGSIb3DQEBCwUA\n" +
            "A4IBAQCJCHY2eb12Oeove6FXyvL4jp07yzfdxOEaegJ5AQd2DQapWAkFMzpMgmK3\n" +
            "sg1fXSHcoBkIMi2g43I5KWMxn5XF87iyjSDPZPctQMWz1vLPjeFc9nyiseAjg/6i\n" +
            "mAdEyLHpyIL8dnxVd06otjV1EIG4Se4JwnavSS8MXslCyAtToZw3WwcI2ZIQvLJu\n" +
            "D/5bM/efxkG7hBNuVcYM4ALVAk3aTXAMKQbcn6PG1azAftjUtGZKYu4y71AopKol\n" +
            "8WIVooLqcEiA7PxkNGm5w9KJ8zqYgZh7XUdaTjyaORGav1nwgTBM1Kaek9k1rz/4\n" +
            "0/ja9wleyp1rCKJ0N3DnJ589a1gk\n" +
            "-----END CERTIFICATE-----\n";

    @Test
    public void unpinnedSelfSignedCertificateIsNotValid() throws Exception {
        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(SELF_SIGNED.getBytes(StandardCharsets.US_ASCII)));
        PinningTrustManager manager = PinningTrustManager.getInstance();
        manager.setPins(Collections.emptyList());

        manager.checkServerTrusted(new X509Certificate[] {cert}, "RSA");

        assertFalse(manager.isValid());
    }
}
