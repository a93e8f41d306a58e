package app.apk;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.LinkedList;

/**
 * Reads the strings of a binary string pool.
 * Each string starts with its encoded length, followed by the string characters.
 * - utf8 encoded with characterCount, byteCount
 * - utf16 encoded with characterCount
 */
public class StringPoolReader {

    /* --- Private member data -------------------------------------------- */

    private final ByteBuffer buffer;
    private int stringCount = 0;
    private int stringsStart = 0;
    private int poolFlags = 0;
    private boolean isUtf8Pool = false;

    /* --- Methods -------------------------------------------------------- */

    StringPoolReader(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    private int encodedLengthSize(int length) {
        if (this.isUtf8Pool) {
            return length >= (1 << 7) ? 2 : 1;
        }
        return 2 * (length >= (1 << 15) ? 2 : 1);
    }

    private int readLength(int offset) {
        return this.isUtf8Pool ? this.readLength8(offset) : this.readLength16(offset);
    }

    private int readLength16(int offset) {
        short length16 = this.buffer.getShort(offset);
        int stringLength = length16 & 0xFFFF;
        if ((length16 & 0x8000) != 0) {
            int length16Second = this.buffer.getShort(offset + 2) & 0xFFFF;
            stringLength = (length16 & 0x7FFF) << 16 | length16Second;
        }
        return stringLength;
    }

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
    private int stringOffset(int offset, int idx) {
        return this.stringsStart + this.buffer.getInt(offset + idx * 4);
    }

    private String readPoolString(int offset) { // think of the encoding for zero length strings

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

    private boolean hasUtf8Flag() {
        return (this.poolFlags & (1 << 8)) != 0;
    }

    private int getHeaderSize() {
        return this.buffer.getChar(2);
    }

    /**
     * The string pool is a chunk with information about all the strings in the data that follows.
     * FIXME: This is not MT-safe
     *
     * @param beginOffset offset of the string pool chunk
     * @return header size of the string pool chunk
     */
    private int readPoolHeader(int beginOffset) {
        int headerSize = this.buffer.getChar(beginOffset + 2);
        this.stringCount = this.buffer.getInt(beginOffset + 8);
        this.stringsStart = this.buffer.getInt(beginOffset + 20);
        this.poolFlags = this.buffer.getInt(beginOffset + 16);
        this.isUtf8Pool = this.hasUtf8Flag();
        return headerSize;
    }

    LinkedList<String> readAllStrings() {
        int beginOffset = this.getHeaderSize();
        int fileXmlHeaderSize = readPoolHeader(beginOffset);
        LinkedList<String> strings = new LinkedList<>();
        for (int i = 0; i < this.stringCount; i++) {
            int localOffset = this.stringOffset(beginOffset + fileXmlHeaderSize, i);
            String poolString = readPoolString(localOffset + beginOffset);
            if (!poolString.startsWith("res/") && !poolString.startsWith("assets/")) {
                strings.add(poolString);
            }
        }
        return strings;
    }

    int getStringCount() {
        int beginOffset = this.getHeaderSize();
        readPoolHeader(beginOffset);
        return this.stringCount;
    }

    public boolean isUtf16() {
        int beginOffset = this.getHeaderSize();
        readPoolHeader(beginOffset);
        return !this.hasUtf8Flag();
    }

}
