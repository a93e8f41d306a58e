/*
 * Holds the inputs EnvelopeCipher reads. headerSize plus tagLength gives the length of the
 * envelope prefix that is copied unchanged. The first 32 bytes of header, along with key and
 * counter, feed the key derivation, and iv goes to CipherUtil.
 */
package crypto;

public class CryptoParams {
    private int headerSize;
    private byte[] header;
    private byte[] key;
    private byte[] iv;
    private long counter;
    private int tagLength;

    public CryptoParams(int headerSize, byte[] header, byte[] key, byte[] iv, long counter, int tagLength) {
        this.headerSize = headerSize;
        this.header = header;
        this.key = key;
        this.iv = iv;
        this.counter = counter;
        this.tagLength = tagLength;
    }

    public byte[] getIv() {
        return iv;
    }

    public int getTagLength() {
        return tagLength;
    }

    public byte[] getHeader() {
        return header;
    }

    public long getCounter() {
        return counter;
    }

    public byte[] getKey() {
        return key;
    }

    public int getHeaderSize() {
        return headerSize;
    }
}
