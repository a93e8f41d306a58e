/*
 * Encrypts or decrypts an envelope's body while copying its leading prefix unchanged. Both
 * directions first derive a cipher key in computeHeaderDigest. process then splits the envelope
 * after headerSize + tagLength bytes, runs CipherUtil with the params' iv on the rest, and joins
 * the prefix back onto the result.
 */
package crypto;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import streams.StreamReader;
import streams.StreamUtils;

public class EnvelopeCipher {
    public byte[] decrypt(byte[] key, CryptoParams cryptoParams, byte[] envelope) throws IOException {
        byte[] hDigest = computeHeaderDigest(key, cryptoParams);
        return process(false, envelope, cryptoParams, hDigest);
    }

    public byte[] encrypt(byte[] key, CryptoParams cryptoParams, byte[] envelope) throws IOException {
        byte[] hDigest = computeHeaderDigest(key, cryptoParams);
        return process(true, envelope, cryptoParams, hDigest);
    }

    private byte[] process(boolean encrypt, byte[] envelope, CryptoParams cryptoParams, byte[] hDigest) throws IOException {
        // For example, headerSize 12 and tagLength 16 keep the first 28 bytes as the prefix, and
        // everything after them is the content.
        byte[] header = new byte[cryptoParams.getHeaderSize() + cryptoParams.getTagLength()];
        BufferedInputStream bStream = new BufferedInputStream(new ByteArrayInputStream(envelope));
        StreamReader sReader = new StreamReader(bStream);
        sReader.readFully(header);
        byte[] content = StreamUtils.readAll(sReader);

        byte[] processedContent = (encrypt) ? CipherUtil.encrypt(hDigest, cryptoParams.getIv(), content) : CipherUtil.decrypt(hDigest,
                cryptoParams.getIv(), content);

        ByteArrayOutputStream outputBytes = new ByteArrayOutputStream();
        outputBytes.write(header);
        outputBytes.write(processedContent);
        byte[] result = outputBytes.toByteArray();
        return result;
    }

    /**
     * Hashes the caller's key, transforms the params key with that digest and the counter through
     * CipherUtil, and hashes the result. It then hashes the first 32 header bytes followed by that
     * 32-byte hash. The header must hold at least 32 bytes, or the write below throws
     * IndexOutOfBoundsException.
     */
    private byte[] computeHeaderDigest(byte[] key, CryptoParams cryptoParams) {
        byte[] keyDigest = Sha256Util.sha256(key);
        byte[] aesKey = CipherUtil.transformKey(cryptoParams.getKey(), keyDigest, cryptoParams.getCounter());
        byte[] hTransKey = Sha256Util.sha256(aesKey);

        ByteArrayOutputStream hDigestBytes = new ByteArrayOutputStream();
        hDigestBytes.write(cryptoParams.getHeader(), 0, 32);
        hDigestBytes.write(hTransKey, 0, 32);
        byte[] hDigest = Sha256Util.sha256(hDigestBytes.toByteArray());
        return hDigest;
    }
}
