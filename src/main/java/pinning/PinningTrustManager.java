package pinning;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import encoding.HexEncoder;

/**
 * Compares the server certificate of a handshake with the pinned fingerprints (hex SHA-256 of
 * the DER certificate). It never refuses the handshake: the caller reads isValid() after
 * connecting and reports a mismatch as interception.
 */
public final class PinningTrustManager implements X509TrustManager {

    private static final PinningTrustManager INSTANCE = new PinningTrustManager();

    private final List<String> pins = new ArrayList<>();
    private volatile boolean valid = true;

    private PinningTrustManager() {
    }

    public static PinningTrustManager getInstance() {
        return INSTANCE;
    }

    /** Sets the pins of the next connection; with no pins the system trust store decides validity. */
    public synchronized void setPins(List<String> newPins) {
        pins.clear();
        if (newPins != null) {
            for (String pin : newPins) {
                pins.add(pin.replace(":", "").toLowerCase(Locale.ROOT));
            }
        }
        valid = true;
    }

    public boolean isValid() {
        return valid;
    }

    @Override
    public synchronized void checkServerTrusted(X509Certificate[] chain, String authType) {
        if (pins.isEmpty()) {
            valid = isTrustedBySystem(chain, authType);
            return;
        }
        try {
            String fingerprint = HexEncoder.encode(MessageDigest.getInstance("SHA-256").digest(chain[0].getEncoded()))
                    .toLowerCase(Locale.ROOT);
            valid = pins.contains(fingerprint);
        } catch (NoSuchAlgorithmException | java.security.cert.CertificateEncodingException | RuntimeException e) {
            valid = false;
        }
    }

    private static boolean isTrustedBySystem(X509Certificate[] chain, String authType) {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    ((X509TrustManager) manager).checkServerTrusted(chain, authType);
                    return true;
                }
            }
        } catch (GeneralSecurityException | RuntimeException e) {
            return false;
        }
        return false;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
