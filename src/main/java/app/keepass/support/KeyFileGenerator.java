/*
 * Creates a KeePass XML key file (format version 1.00) and writes it as UTF-8 to a stream the
 * caller supplies. The key data is the Base64 text of a SHA-256 hash over 256 fresh random bytes.
 */
package app.keepass.support;

import com.dalvavio.jbase.Sha256Utils;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

public class KeyFileGenerator {

    /**
     * One SecureRandom shared by all instances.
     */
    private final static SecureRandom random = new SecureRandom();

    private byte[] randomBytes(int amount) {
        byte[] bytes = new byte[amount];
        random.nextBytes(bytes);
        return bytes;
    }

    public String buildKeyFileXml() {
        // The 32-byte digest encodes to 44 Base64 characters inside the Data element.
        final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n")
                .append("<KeyFile>\n")
                .append("\t<Meta>\n")
                .append("\t\t<Version>").append("1.00").append("</Version>\n")
                .append("\t</Meta>\n")
                .append("\t<Key>\n")
                .append("\t\t<Data>").append(Sha256Utils.sha256Base64(randomBytes(256))).append("</Data>\n")
                .append("\t</Key>\n")
                .append("</KeyFile>");
        return sb.toString();

    }

    /**
     * Each call builds fresh XML, so two calls write different keys. The stream is flushed but not
     * closed, which leaves closing it to the caller.
     */
    public void writeTo(OutputStream outputStream) throws IOException {
        final String keyFileString = buildKeyFileXml();
        outputStream.write(keyFileString.getBytes(StandardCharsets.UTF_8));
        outputStream.flush();
    }

}
