package app.rest;

import android.net.Uri;
import android.util.Base64;
import android.util.Patterns;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Parser for Cloud Activation URI
 */
public class ActivationUriParser {
    /**
     * Fields below are set only by a parse that finds both a valid email and a valid url; a failed
     * parse leaves earlier values in place.
     */
    private String pathSegment = "";
    private String email = "";
    private String url = "";
    private String migrateDevice = "";
    /**
     * The afw flags are set while the parameters are read, so they change even when the parse
     * later returns false.
     */
    private boolean afwEnabled;
    private boolean afwAlternate;

    /**
     * Needs at least one ASCII letter and nothing else, so "" gives false.
     */
    public static boolean isAlpha(String s) {
        Pattern p = Pattern.compile("[A-Za-z]+");
        Matcher m = p.matcher(s);
        return m.matches();
    }

    /**
     * Accepts 8 to 14 ASCII letters or digits, e.g. "abc12345" passes and "abc-1234" fails.
     */
    public static boolean isValidPassword(String s) {
        return s.length() >= 8 && s.length() <= 14 && isAlphanumeric(s);
    }

    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }

    public static boolean isAlphanumeric(String str) {
        Pattern p = Pattern.compile("[A-Za-z0-9]+");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * Same as parseAllowEmpty with an empty email rejected.
     */
    public boolean parse(Uri uri) {
        return parseAllowEmpty(uri, false);
    }

    /**
     * Reads the activation parameters from the query of the given URI.
     *
     * @param uri the activation URI
     * @param isEmptyAllowed whether an empty email is accepted
     * @return true if all parameters could be read
     */
    public boolean parseAllowEmpty(Uri uri, boolean isEmptyAllowed) {
        if(uri == null) {
            return false;
        }

        String path = uri.getLastPathSegment();
        String query = uri.getEncodedQuery();

        // The URI needs a query; a bare path never parses.
        if (query == null || query.length() == 0) {
            return false;
        }

        String params[] = query.split("&");
        if (params.length == 0) {
            return false;
        }

        boolean isEmailValid = false;
        boolean isUrlValid = false;
        String email = "";
        String url = "";
        String migrateDevice = "";

        // Keys are found by the last occurrence of the key text anywhere in a parameter, not only
        // at its start, and the value is everything after it. A later parameter overrides an
        // earlier one with the same key.
        for (String s : params) {
            int index = s.lastIndexOf("email=");
            if (index != -1) {
                index += 6;
                // The bound is the length of the whole query, not of this parameter.
                if (index >= query.length()) {
                    return false;
                }
                String str = s.substring(index);
                try {
                    email = URLDecoder.decode(StringUtils.replace(str, "+", "%2B"), "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException ex) {
                    return false;
                }
                isEmailValid = isNotEmpty(email);
                // An empty email counts only when the caller allows it, and the email key must
                // still be present.
                if(!isEmailValid && "".equals(email) && isEmptyAllowed){
                    isEmailValid = true;
                }
            }

            index = s.lastIndexOf("url=");
            if (index != -1) {
                index += 4;
                if (index >= query.length()) {
                    return false;
                }
                String str = s.substring(index);
                try {
                    url = URLDecoder.decode(str, "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException ex) {
                    return false;
                }
                // The url must match Android's web URL pattern; another url parameter later in the
                // query replaces this result.
                isUrlValid = Patterns.WEB_URL.matcher(url).matches();
            }

            index = s.lastIndexOf("migrateDevice=");
            if (index != -1) {
                index += 14;
                if (index >= query.length()) {
                    return false;
                }
                String str = s.substring(index);
                try {
                    migrateDevice = URLDecoder.decode(str, "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException ex) {
                    return false;
                }
            }

            index = s.lastIndexOf("ch=");
            if (index != -1) {
                index += 3;
                if (index >= query.length()) {
                    return false;
                }
                String str = s.substring(index);
                try {
                    str = URLDecoder.decode(str, "UTF-8");
                    // The decoded bytes are not kept; only the call itself is made on the value.
                    Base64.decode(str, Base64.URL_SAFE | Base64.NO_WRAP);
                } catch (UnsupportedEncodingException | IllegalArgumentException ex) {
                    return false;
                }
            }

            index = s.lastIndexOf("afw=");
            if (index != -1) {
                index += 4;
                if (index >= query.length()) {
                    return false;
                }
                String str = s.substring(index);
                if(!str.isEmpty()){
                    try{
                        int num = Integer.parseInt(str);
                        // Values other than 1 or 2, and non-numbers, leave both flags as they
                        // were.
                        if(num == 1){
                            afwEnabled = true;
                            afwAlternate = false;
                        } else if (num == 2) {
                            afwAlternate = true;
                            afwEnabled = false;
                        }
                    } catch (NumberFormatException ignored){
                    }
                }
            }
        }

        // Nothing is stored unless both checks passed.
        if (isEmailValid && isUrlValid) {
            setMigrateDevice(migrateDevice);
            setEmail(email);
            setPathSegment(path);
            setUrl(url);
            return true;
        }

        return false;
    }

    public String getEmail() {
        return email;
    }

    public String getPathSegment() {
        return pathSegment;
    }

    public String getUrl() {
        return url;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMigrateDevice(String migrateDevice) {
        this.migrateDevice = migrateDevice;
    }

    public void setPathSegment(String pathSegment) {
        this.pathSegment = pathSegment;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
