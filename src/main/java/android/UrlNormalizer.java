package android;

import java.net.URI;
import java.util.Locale;

/**
 * Puts urls into one comparable form, and masks the path of urls that must not be shown or kept.
 */
public final class UrlNormalizer {

    private UrlNormalizer() {
    }

    /**
     * Lower-cases scheme and host and drops the fragment; "HTTP://Example.TEST" gives
     * "http://example.test/". A url that cannot be parsed is returned unchanged.
     */
    public static String normalize(String url) {
        try {
            URI uri = URI.create(url);
            if (uri.getScheme() == null || uri.getHost() == null) {
                return url;
            }
            String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
            String query = uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery();
            String port = uri.getPort() == -1 ? "" : ":" + uri.getPort();
            return uri.getScheme().toLowerCase(Locale.ROOT) + "://" + uri.getHost().toLowerCase(Locale.ROOT)
                    + port + path + query;
        } catch (IllegalArgumentException e) {
            return url;
        }
    }

    /**
     * Keeps scheme and host and masks the rest; "http://bad.test/a/b?c" gives "http://bad.test/***".
     */
    public static String obfuscateUrl(String url) {
        String normalized = normalize(url);
        int start = normalized.indexOf("://");
        int slash = normalized.indexOf('/', start < 0 ? 0 : start + 3);
        return slash < 0 ? normalized : normalized.substring(0, slash) + "/***";
    }
}
