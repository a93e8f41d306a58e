package pinning;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Hostname check of the pinned connections: the platform's check, with the hosts that passed it
 * remembered until reset.
 */
public final class PinningHostnameVerifier implements HostnameVerifier {

    private static final PinningHostnameVerifier INSTANCE = new PinningHostnameVerifier();

    private final Set<String> verifiedHosts = Collections.synchronizedSet(new HashSet<>());

    private PinningHostnameVerifier() {
    }

    public static PinningHostnameVerifier getInstance() {
        return INSTANCE;
    }

    public void reset() {
        verifiedHosts.clear();
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        boolean verified = HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        if (verified) {
            verifiedHosts.add(hostname);
        }
        return verified;
    }
}
