package app.shared.utils;

import java.net.URI;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

import logging.TraceLog;

public class UrlUtils {

    public static boolean containsProtocol(String content) {
        return StringUtils.containsAny(content, "http://", "https://");
    }

    public static String ensureProtocol(String url) {
        if (isValidUrl(url) || containsProtocol(url) || !startsWithWww(url)) {
            TraceLog.logInfoWithTag("UrlUtils", "Content is not a URL.");
            return url;
        }

        TraceLog.logInfoWithTag("UrlUtils", "Prepending protocol to URL: " + url);
        return prependHttps(url);
    }

    public static boolean isValidUrl(String content) {
        try {
            // True only when the string parses as a URI with a non-blank host; null gives false,
            // and a syntax error from URI.create is caught and logged.
            return Optional.ofNullable(content)
                    .map(URI::create)
                    .map(URI::getHost)
                    .filter(StringUtils::isNotBlank)
                    .isPresent();
        } catch (IllegalArgumentException e) {
            TraceLog.logWarnWithTag("UrlUtils", "URL is not valid. Given URL is: " + content);
            return false;
        }
    }

    public static String prependHttps(String url) {
        return StringUtils.prependIfMissing(url, "https://");
    }

    public static boolean startsWithWww(String url) {
        return StringUtils.startsWith(url, "www.");
    }
}
