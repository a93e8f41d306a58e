package app.cloud2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.rules.ExternalResource;

/**
 * Runs the stand-in management server (stubs/mgmt/MgmtServer.java) on a free local port with a
 * certificate for localhost (and 127.0.0.1) that this JVM's HTTPS connections trust.
 */
public class MgmtServerRule extends ExternalResource {

    private final String codes;
    private final int licences;
    private Process process;
    private int port;
    private SSLContext ssl;

    public MgmtServerRule(String codes, int licences) {
        this.codes = codes;
        this.licences = licences;
    }

    public String host() {
        return "localhost:" + port;
    }

    /** The server's address as a user types it: this machine's loopback address and the port. */
    public String address() {
        return "127.0.0.1:" + port;
    }

    /** A self-signed certificate of the pair for localhost and 127.0.0.1, valid for a day. */
    public static X509Certificate localhostCertificate(KeyPair pair) throws Exception {
        X500Name name = new X500Name("CN=localhost");
        long now = System.currentTimeMillis();
        return new JcaX509CertificateConverter().getCertificate(
                new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(now - 60000), new Date(now + 86400000L),
                        name, pair.getPublic())
                        .addExtension(Extension.subjectAlternativeName, false,
                                new GeneralNames(new GeneralName[]{new GeneralName(GeneralName.dNSName, "localhost"),
                                        new GeneralName(GeneralName.iPAddress, "127.0.0.1")}))
                        .build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
    }

    @Override
    protected void before() throws Throwable {
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        X509Certificate certificate = localhostCertificate(pair);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(null, null);
        keyStore.setKeyEntry("server", pair.getPrivate(), "secret".toCharArray(), new Certificate[]{certificate});
        File file = File.createTempFile("mgmt", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            keyStore.store(out, "secret".toCharArray());
        }

        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("server", certificate);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        ssl = SSLContext.getInstance("TLS");
        ssl.init(null, tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());

        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        process = new ProcessBuilder(java, "stubs/mgmt/MgmtServer.java", String.valueOf(port), file.getPath(),
                "secret", codes, String.valueOf(licences)).redirectErrorStream(true).start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String line = reader.readLine();
        if (line == null || !line.contains("listening")) {
            throw new IllegalStateException("management server did not start: " + line);
        }
    }

    @Override
    protected void after() {
        if (process != null) {
            process.destroy();
        }
    }

    /** Calls the server's admin interface; returns the reply body. */
    public String admin(String method, String path, String body) throws Exception {
        HttpsURLConnection connection = (HttpsURLConnection) new URL("https://" + host() + path).openConnection();
        connection.setSSLSocketFactory(ssl.getSocketFactory());
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
