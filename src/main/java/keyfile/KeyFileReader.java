package keyfile;

import de.slackspace.openkeepass.domain.KeyFileBytes;
import de.slackspace.openkeepass.exception.KeyFileUnreadableException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import crypto.Sha256Util;

import de.slackspace.openkeepass.parser.KeyFileBinaryParser;
import de.slackspace.openkeepass.parser.KeyFileParser;
import de.slackspace.openkeepass.parser.KeyFileXmlParser;
import de.slackspace.openkeepass.parser.SimpleXmlParser;

import de.slackspace.openkeepass.util.StreamUtils;

/**
 * <p>
 * This class reads an external key file stream and returns the parsed key.
 * </p>
 * <p>
 * The key data is passed to each parser in turn and the first successful
 * result is used; if no parser succeeds, an exception is thrown.
 * </p>
 * <p>
 * If the key is not exactly 32 bytes the SHA256 hash of the key data is
 * returned.
 * </p>
 */
public class KeyFileReader {

    /**
     * Parsers are tried in list order: XML first, then hex.
     */
    protected List<KeyFileParser> parsers;

    public KeyFileReader() {
        parsers = new ArrayList<KeyFileParser>();
        parsers.add(new KeyFileXmlParser(new SimpleXmlParser()));
        parsers.add(new KeyFileHexParser());
        parsers.add(new KeyFileBinaryParser());
    }

    private byte[] normalizeKey(byte[] keyData) {
        byte[] normalizedKey;
        // A 32-byte key is used as is. Any other length, including empty, is replaced by
        // Sha256Util.sha256 of it; a 64-byte key yields a 32-byte result.
        if (keyData.length != 32) {
            normalizedKey = Sha256Util.sha256(keyData);
        } else {
            normalizedKey = keyData;
        }
        return normalizedKey;
    }

    private byte[] parseKeyFile(byte[] keyData) {
        for (KeyFileParser candidate : parsers) {
            KeyFileBytes parsedKeyFile = candidate.readKeyFile(keyData);
            // The first readable result wins, and later parsers are not tried.
            if (parsedKeyFile.isReadable()) {
                return parsedKeyFile.getBytes();
            }
        }
        // Thrown when every parser fails, and also when the list is empty.
        throw new KeyFileUnreadableException("Could not parse key file because no parser was able to parse the file");
    }

    private byte[] readKeyStream(InputStream keyFileStream) {
        try {
            return StreamUtils.toByteArray(keyFileStream);
        } catch (IOException e) {
            // The IOException is kept as the cause.
            throw new KeyFileUnreadableException("Could not read key file", e);
        }
    }

    /**
     * Reads the whole stream, parses it, then normalises the key to 32 bytes.
     */
    public byte[] readKey(InputStream keyFileStream) {
        byte[] keyFileData = readKeyStream(keyFileStream);
        byte[] keyData = parseKeyFile(keyFileData);
        byte[] normalizedKey = normalizeKey(keyData);

        return normalizedKey;
    }
}
