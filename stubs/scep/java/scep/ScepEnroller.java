// Stand-in for the SCEP enrolment library, which no registry serves: enrols against the local management
// server stand-in (stubs/mgmt) with the members that the app calls.
package scep;

import android.content.Context;
import android.util.Base64;

import com.dalvavio.jsceplib.ScepException;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.json.JSONObject;

import app.certificate.CertificateStore;
import app.cloud2.CloudSettings;

/**
 * Stand-in for the SCEP enrolment of the vendor's SCEP library, which can't be had here. It makes
 * the device key pair and a certificate for the subject the server named, hands the certificate
 * with the challenge to the server's SCEP address (JSON {challenge, certificate}), and on a 200
 * keeps key and certificate in the key store that signs the later requests.
 */
public class ScepEnroller {

    private final Context context;
    private final String url;
    private final String commonName;
    private final String organization;
    private final String secret;
    private int keyUsage;
    private String userAgent;

    public ScepEnroller(Context context, String url, String commonName, String organization, String secret) {
        this.context = context;
        this.url = url;
        this.commonName = commonName;
        this.organization = organization;
        this.secret = secret;
    }

    public void setKeyUsage(int keyUsage) {
        this.keyUsage = keyUsage;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public boolean enroll(String challenge) throws ScepException {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair keyPair = generator.generateKeyPair();

            X500NameBuilder name = new X500NameBuilder(BCStyle.INSTANCE);
            name.addRDN(BCStyle.CN, commonName);
            name.addRDN(BCStyle.O, organization);
            X500Name subject = name.build();
            long now = System.currentTimeMillis();
            X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(
                    new JcaX509v3CertificateBuilder(subject, BigInteger.valueOf(now), new Date(now),
                            new Date(now + 365L * 24 * 60 * 60 * 1000), subject, keyPair.getPublic())
                            .build(new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate())));

            JSONObject request = new JSONObject();
            request.put("challenge", challenge);
            request.put("key_usage", keyUsage);
            request.put("certificate", Base64.encodeToString(certificate.getEncoded(), Base64.NO_WRAP));

            HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            connection.disconnect();
            if (status != 200) {
                throw new ScepException("SCEP server answered " + status);
            }

            CloudSettings settings = CloudSettings.getInstance(context);
            char[] password = settings.getKeyStorePassword().toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(null, null);
            keyStore.setKeyEntry(settings.getKeyAlias(), keyPair.getPrivate(), password,
                    new Certificate[]{certificate});
            try (OutputStream out = new FileOutputStream(settings.getKeyStorePath())) {
                keyStore.store(out, password);
            }
            return true;
        } catch (ScepException e) {
            throw e;
        } catch (Exception e) {
            throw new ScepException("SCEP enrolment failed", e);
        }
    }
}
