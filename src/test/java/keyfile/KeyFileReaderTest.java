package keyfile;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.binary.Hex;
import org.junit.Test;

public class KeyFileReaderTest {

    @Test
    public void hexKeyFileGivesTheBytesItSpells() {
        byte[] key = new byte[32];
        for (int i = 0; i < key.length; i++) {
            key[i] = (byte) (i * 7);
        }
        byte[] keyFile = Hex.encodeHexString(key).getBytes(StandardCharsets.US_ASCII);

        assertArrayEquals(key, new KeyFileReader().readKey(new ByteArrayInputStream(keyFile)));
    }
}
