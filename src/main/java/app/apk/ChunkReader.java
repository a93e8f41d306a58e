/*
 * Reads chunk headers and string-pool strings from a ByteBuffer at absolute offsets, so the
 * buffer's position is never moved. Strings can only be read after a pool is loaded.
 * readStringPool, or initStringPool, which uses the chunk right after the root header, stores the
 * pool's offset table start, string data start and encoding in fields. getString and its decoding
 * helpers then depend on those fields. findChunk walks sibling chunks by their sizes to find the
 * first chunk of a given type.
 */
package app.apk;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class ChunkReader {

    /* --- Public nested dto class --------------------------------------- */

    public static class ChunkHeader {
        /**
         * Filled by readChunkHeader: type and headerSize are unsigned 16-bit values (0 to 65535)
         * read with getChar, and chunkSize is the signed 32-bit length of the whole chunk.
         */
        int type;
        int headerSize;
        int chunkSize;
    }

    /* --- Private member data -------------------------------------------- */

    private final ByteBuffer buffer;
    private int stringCount = 0;
    private int stringsStart = 0;
    private int offsetsStart = 0;
    private int poolFlags = 0;
    private boolean isUtf8Pool = false;

    /* --- Methods -------------------------------------------------------- */

    public ChunkReader(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    /**
     * Returns the bytes taken by a length prefix. A UTF-8 length under 128 takes one byte,
     * otherwise two. A UTF-16 length under 32768 takes one 2-byte unit, otherwise two units, so
     * 40000 gives 4.
     */
    private int encodedLengthSize(int length) {
        if (this.isUtf8Pool) {
            return length >= (1 << 7) ? 2 : 1;
        }
        return 2 * (length >= (1 << 15) ? 2 : 1);
    }

    private int readLength(int offset) {
        return this.isUtf8Pool ? this.readLength8(offset) : this.readLength16(offset);
    }

    /**
     * When the top bit of the first unit is set, it holds the high 15 bits and the next unit holds
     * the low 16. For example, 0x8001 then 0x0002 gives (1 << 16) | 2 = 65538.
     */
    private int readLength16(int offset) {
        short length16 = this.buffer.getShort(offset);
        int stringLength = length16 & 0xFFFF;
        if ((length16 & 0x8000) != 0) {
            int length16Second = this.buffer.getShort(offset + 2) & 0xFFFF;
            stringLength = (length16 & 0x7FFF) << 16 | length16Second;
        }
        return stringLength;
    }

    /**
     * Uses the same scheme with bytes: 0x81 then 0x05 gives (1 << 8) | 5 = 261, and a first byte
     * below 0x80 is the whole length.
     */
    private int readLength8(int offset) {
        short length8 = readByte(this.buffer, offset);
        int stringLength = length8;
        if ((length8 & 0x80) != 0) {
            short length8Second = readByte(this.buffer, offset + 1);
            stringLength = (length8 & 127) << 8 | length8Second;
        }
        return stringLength;
    }

    // offset is + 4 bytes per string
    private int stringOffset(int idx) {
        return this.stringsStart + this.buffer.getInt(this.offsetsStart + idx * 4);
    }

    /**
     * A UTF-8 entry holds a character count and then a byte count, each with its own prefix. For
     * example, 03 03 'a' 'b' 'c' decodes three bytes starting two bytes in. A UTF-16 entry holds
     * only the character count, so its byte count is twice that.
     */
    private String decodeString(int offset) { // think of the encoding for zero length strings

        int characterCount = this.readLength(offset);
        offset += this.encodedLengthSize(characterCount);
        int byteCount = this.isUtf8Pool ? this.readLength(offset) : characterCount * 2;
        offset += this.isUtf8Pool ? this.encodedLengthSize(byteCount) : 0;
        return new String(this.buffer.array(), offset, byteCount,
                Charset.forName(this.isUtf8Pool ? "UTF-8" : "UTF-16LE"));
    }

    private static short readByte(ByteBuffer buffer, int offset) {
        return (short) (buffer.get(offset) & 0xFF);
    }

    public String getString(int idx) {
        // idx is a byte offset in the buffer, not a string index. The int stored there is the
        // string index, and a negative one such as 0xFFFFFFFF (-1) yields null.
        int offset = this.buffer.getInt(idx);
        if (offset < 0) {
            return null;
        }
        return decodeString(stringOffset(offset));
    }

    public boolean isUtf8() {
        return (this.poolFlags & (1 << 8)) != 0;
    }

    public ChunkHeader readChunkHeader(int beginOffset) {
        ChunkHeader header = new ChunkHeader();
        header.type = this.buffer.getChar(beginOffset);
        header.headerSize = this.buffer.getChar(beginOffset + 2);
        header.chunkSize = this.buffer.getInt(beginOffset + 4);
        return header;
    }

    public int findChunk(int chunkType) {
        ChunkHeader rootHeader = this.rootHeader();
        // Starts just past the root header and hops forward by each chunk's size. Returns the
        // first offset whose type matches, or -1 if none is found before rootHeader.chunkSize - 8.
        for (int fileByteOffset = rootHeader.headerSize; fileByteOffset < rootHeader.chunkSize - 8; ) {
            ChunkHeader chunkHeader = this.readChunkHeader(fileByteOffset);
            if (chunkHeader.type == chunkType) {
                return fileByteOffset;
            }
            // A size of zero or less would never move the offset forward, so the scan stops there.
            if (chunkHeader.chunkSize <= 0) {
                break;
            }
            fileByteOffset += chunkHeader.chunkSize;
        }
        return -1;
    }

    public ChunkHeader rootHeader() {
        return readChunkHeader(0);
    }

    /**
     * The string pool is a chunk with information about all the strings in the data that follows.
     * FIXME: This is not MT-safe
     *
     * @param beginOffset offset of the string pool chunk
     * @return header of the string pool chunk
     */
    public ChunkHeader readStringPool(int beginOffset) {
        ChunkHeader header = this.readChunkHeader(beginOffset);
        this.stringCount = this.buffer.getInt(beginOffset + 8);
        // The string data offset is stored relative to the chunk, so beginOffset is added. The
        // offset table begins right after the chunk header.
        this.stringsStart = this.buffer.getInt(beginOffset + 20) + beginOffset;
        this.poolFlags = this.buffer.getInt(beginOffset + 16);
        this.offsetsStart = beginOffset + header.headerSize;
        // Must come after poolFlags is assigned, because isUtf8 reads that field.
        this.isUtf8Pool = this.isUtf8();
        return header;
    }

    public void initStringPool() {
        ChunkHeader rootHeader = rootHeader();
        this.readStringPool(rootHeader.headerSize);
    }
}
