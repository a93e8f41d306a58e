package keyfile;

import de.slackspace.openkeepass.domain.KeyFileBytes;
import de.slackspace.openkeepass.parser.KeyFileParser;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

import java.nio.charset.StandardCharsets;

/**
 * Reads a key file of 64 hexadecimal characters as the 32 bytes that they spell.
 */
public class KeyFileHexParser implements KeyFileParser {

    @Override
    public KeyFileBytes readKeyFile(byte[] keyFile) {
        if (keyFile.length == 64) {
            try {
                return new KeyFileBytes(true, Hex.decodeHex(new String(keyFile, StandardCharsets.US_ASCII).toCharArray()));
            } catch (DecoderException e) {
                // Not hex: left to the next parser.
            }
        }
        return new KeyFileBytes(false, null);
    }
}
