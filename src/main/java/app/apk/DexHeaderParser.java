/*
 * Reads fixed header fields from a byte buffer when constructed, then answers three questions from
 * them. It checks whether the first six bytes match a fixed prefix, and which of eight fixed
 * type-code sequences the buffer's item list follows. It also produces the text entries of an
 * offset table minus some prefixes. Every check reads the ints readHeader cached in fields, so
 * readHeader must run first; the constructor does this. DexCheckResult carries the outcome of
 * detectMapOrder back to the caller.
 */
package app.apk;

import com.dalvavio.nge.ste.StaticCheck;
import com.dalvavio.nge.ste.StaticCheck.EStaticCheck;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DexHeaderParser {
    /* --- Public nested dto class --------------------------------------- */

    public static class DexCheckResult {
        /**
         * Set only by detectMapOrder. mapOrder stays DEX_MAP_ORDER_UNKNOWN when the endian check
         * returns early or when no list accepts the map.
         */
        boolean hasBadMagic = false;
        boolean hasBadSize = false;
        boolean hasBadOffset = false;
        StaticCheck.EStaticCheck mapOrder = EStaticCheck.DEX_MAP_ORDER_UNKNOWN;

        public StaticCheck.EStaticCheck getMapOrder() {
            return this.mapOrder;
        }

        public boolean isBadMagic() {
            return this.hasBadMagic;
        }

        public boolean isBadSize() {
            return this.hasBadSize;
        }

        public boolean isBadOffset() {
            return this.hasBadOffset;
        }
    }

    /* --- Private static final constants -------------------------------- */

    private static final byte[] MAGIC = {100, 101, 120, 10, 48, 51, 56, 0};
    /**
     * Each list is one accepted sequence of 16-bit map item type codes. All eight hold the same 18
     * codes in different orders, and all share the first seven, 0x0000 to 0x0006.
     */
    private static final List<Character> order0List;
    private static final List<Character> order1List;
    private static final List<Character> order2List;
    private static final List<Character> order3List;
    private static final List<Character> order4List;
    private static final List<Character> order5List;
    private static final List<Character> order6List;
    private static final List<Character> order7List;

    // known orders of the map item type codes
    static {
        final Character order0Chars[] = {
                (char) 0x0000, (char) 0x0001, (char) 0x0002, (char) 0x0003, (char) 0x0004, (char) 0x0005,
                (char) 0x0006, (char) 0x1002, (char) 0x1003, (char) 0x2001, (char) 0x2006, (char) 0x1001,
                (char) 0x2002, (char) 0x2003, (char) 0x2004, (char) 0x2005, (char) 0x2000, (char) 0x1000
        };
        order0List = Arrays.asList(order0Chars);
        final Character order1Chars[] = {
                (char) 0x0000, (char) 0x0001, (char) 0x0002, (char) 0x0003, (char) 0x0004, (char) 0x0005,
                (char) 0x0006, (char) 0x1000, (char) 0x1001, (char) 0x1002, (char) 0x1003, (char) 0x2000,
                (char) 0x2001, (char) 0x2002, (char) 0x2003, (char) 0x2004, (char) 0x2005, (char) 0x2006
        };
        order1List = Arrays.asList(order1Chars);
        final Character order2Chars[] = {
                (char) 0x0000, (char) 0x0001, (char) 0x0002, (char) 0x0003, (char) 0x0004, (char) 0x0005,
                (char) 0x0006, (char) 0x2002, (char) 0x1001, (char) 0x2005, (char) 0x2004, (char) 0x1003,
                (char) 0x1002, (char) 0x2006, (char) 0x2003, (char) 0x2001, (char) 0x2000, (char) 0x1000
        };
        order2List = Arrays.asList(order2Chars);
        final Character order3Chars[] = {
                (char) 0x0000, (char) 0x0001, (char) 0x0002, (char) 0x0003, (char) 0x0004, (char) 0x0005,
                (char) 0x0006, (char) 0x1002, (char) 0x1003, (char) 0x2001, (char) 0x2006, (char) 0x1001,
                (char) 0x2002, (char) 0x2004, (char) 0x2005, (char) 0x2000, (char) 0x2003, (char) 0x1000
        };
        order3List = Arrays.asList(order3Chars);
        final Character order4Chars[] = {
                (char) 0x0000, (char) 0x0001, (char) 0x0002, (char) 0x0003, (char) 0x0004, (char) 0x0005,
                (char) 0x0006, (char) 0x2002, (char) 0x1001, (char) 0x2003, (char) 0x2004, (char) 0x1003,
                (char) 0x1002, (char) 0x2006, (char) 0x2001, (char) 0x2000, (char) 0x2005, (char) 0x1000
        };
        order4List = Arrays.asList(order4Chars);
        final Character order5Chars[] = {
                (char) 0x0000, (char) 0x0001, (char) 0x0002, (char) 0x0003, (char) 0x0004, (char) 0x0005,
                (char) 0x0006, (char) 0x2001, (char) 0x2003, (char) 0x1001, (char) 0x2002, (char) 0x2004,
                (char) 0x2000, (char) 0x2005, (char) 0x1003, (char) 0x1002, (char) 0x2006, (char) 0x1000
        };
        order5List = Arrays.asList(order5Chars);
        final Character order6Chars[] = {
                (char) 0x0000, (char) 0x0001, (char) 0x0002, (char) 0x0003, (char) 0x0004, (char) 0x0005,
                (char) 0x0006, (char) 0x2001, (char) 0x2003, (char) 0x1001, (char) 0x2002, (char) 0x2004,
                (char) 0x1003, (char) 0x1002, (char) 0x2006, (char) 0x2000, (char) 0x2005, (char) 0x1000
        };
        order6List = Arrays.asList(order6Chars);
        final Character order7Chars[] = {
                (char) 0x0000, (char) 0x0001, (char) 0x0002, (char) 0x0003, (char) 0x0004, (char) 0x0005,
                (char) 0x0006, (char) 0x2005, (char) 0x1001, (char) 0x2002, (char) 0x2001, (char) 0x2000,
                (char) 0x2004, (char) 0x1003, (char) 0x1002, (char) 0x2006, (char) 0x2003, (char) 0x1000
        };
        order7List = Arrays.asList(order7Chars);
    }

    /* --- Private member data -------------------------------------------- */

    private final ByteBuffer buffer;
    /**
     * Raw ints from header bytes 36 to 60, filled once by readHeader. typeIdsSize (byte 52) is
     * used as the offset of the map list. fieldIdsSize (byte 60) is used as the offset of a 4-byte
     * string offset table. protoIdsSize (byte 56) is used as the number of entries in that table.
     */
    private int stringIdsSize = 0;
    private int mapOffset = 0;
    private int typeIdsSize = 0;
    private int protoIdsSize = 0;
    private int fieldIdsSize = 0;
    private int headerSize = 0;
    private int endianTag = 0;
    private byte[] magicBytes = null;

    /* --- Methods -------------------------------------------------------- */

    DexHeaderParser(ByteBuffer buffer) {
        this.buffer = buffer;
        this.readHeader();
    }

    // FIXME: add checks for head values (stringIdsSize, mapOffset, ...)
    private boolean checkMapOrder(List<Character> order) {
        boolean valid = true;
        int oldIdx = 0;
        int newIdx = 0;
        // The map list starts with a 4-byte item count. Each item is 12 bytes and begins with its
        // 2-byte type code.
        int numMapItem = this.buffer.getInt(this.typeIdsSize);
        for (int i = 0; i < numMapItem; i++) {
            int offset = this.typeIdsSize + 4 + i * 12;
            char currentType = this.buffer.getChar(offset);
            // A code that is not in the list gives -1, which fails whenever the previous position
            // is 0 or more.
            newIdx = order.indexOf(currentType);
            // Equal positions pass, so repeated codes are accepted. Codes 0x0000, 0x0001, 0x1000
            // give positions 0, 1, 7 in order1List and pass. 0x1000 then 0x1001 give 17 then 11 in
            // order0List and fail. All items are still read after a failure.
            if (oldIdx > newIdx) {
                valid = false;
            }
            oldIdx = newIdx;
        }
        return valid;
    }

    /* --- ULEB 128 functions for parsing --------------------------------- */

    private static int uleb128Size(int length) { // at most two bytes are used
        // Returns the byte length a decoded value had: one byte under 0x80, otherwise two, which
        // is also the most readUleb128 reads.
        int size = 1;

        if (length >= 0x80) {
            size = 2;
        }
        return size;
    }

    /**
     * Takes the low 7 bits of each byte, least significant first, and stops when the top bit is
     * clear. For example, 0x85 0x01 gives 5 | (1 << 7) = 133. At most two bytes are read even if
     * the second has its top bit set, and results above 2048 become 2048.
     */
    private int readUleb128(final int offset) {
        int result = 0;
        int shift = 0;
        int maxSize = 2; // we check always two bytes (maximum)

        for (int i = 0; i < maxSize; i++) {
            byte b = buffer.get(offset + i);
            result |= ((b & 0x7F) << shift);
            if ((b & 0x80) == 0) {
                break;
            }
            shift += 7;
        }
        if (result > 2048) {
            result = 2048;
        }
        return result;
    }

    /* --- Helper methods for string access ------------------------------- */

    private int getStringOffset(final int index) {
        // index selects a 4-byte entry of the table at fieldIdsSize. The int read there is an
        // absolute offset into the buffer.
        return this.buffer.getInt(this.fieldIdsSize + index * 4);
    }

    private String readDexString(final int stringOffset) {
        // The decoded length is used only to skip its own prefix. The end of the text is found by
        // scanning for a zero byte or the buffer limit, so the returned length is set by the data,
        // not by the prefix.
        int stringLength = this.readUleb128(stringOffset);
        int startOffset = stringOffset + uleb128Size(stringLength);
        int endOffset = startOffset;
        while (endOffset < this.buffer.limit() && this.buffer.get(endOffset) != 0) {
            endOffset++;
        }

        return new String(this.buffer.array(), startOffset, endOffset - startOffset, Charset.forName("UTF-8"));
    }

    private void readHeader() {
        this.magicBytes = new byte[8];
        // This relative get moves the buffer position by 8. The reads below use absolute offsets
        // and are not affected.
        this.buffer.get(this.magicBytes);
        this.headerSize = this.buffer.getInt(36);
        this.endianTag = this.buffer.getInt(40);
        this.mapOffset = this.buffer.getInt(44);
        this.stringIdsSize = this.buffer.getInt(48);
        this.typeIdsSize = this.buffer.getInt(52);
        this.protoIdsSize = this.buffer.getInt(56);
        this.fieldIdsSize = this.buffer.getInt(60);
    }

    /* --- Public methods ------------------------------------------------- */

    DexCheckResult detectMapOrder() {
        DexCheckResult result = new DexCheckResult();

        // When the endian tag equals this value, only hasBadMagic is set and the method returns at
        // once, so no map order is checked.
        if (this.endianTag == 0x78563412) {
            result.hasBadMagic = true;
            return result;
        }

        // These flags are independent, so one result can report bad size, bad offset and a matched
        // order together.
        if (this.headerSize != 112) {
            result.hasBadSize = true;
        }

        // A nonzero int at byte 48 or at byte 44 sets hasBadOffset.
        if (this.stringIdsSize != 0 || this.mapOffset != 0) {
            result.hasBadOffset = true;
        }

        // Lists are tried from 0 to 7 and the first one that accepts the map is reported. A map
        // with zero items passes order0List straight away.
        if (checkMapOrder(order0List)) {
            result.mapOrder = EStaticCheck.DEX_MAP_ORDER_0;
            return result;
        }
        if (checkMapOrder(order1List)) {
            result.mapOrder = EStaticCheck.DEX_MAP_ORDER_1;
            return result;
        }
        if (checkMapOrder(order2List)) {
            result.mapOrder = EStaticCheck.DEX_MAP_ORDER_2;
            return result;
        }
        if (checkMapOrder(order3List)) {
            result.mapOrder = EStaticCheck.DEX_MAP_ORDER_3;
            return result;
        }
        if (checkMapOrder(order4List)) {
            result.mapOrder = EStaticCheck.DEX_MAP_ORDER_4;
            return result;
        }
        if (checkMapOrder(order5List)) {
            result.mapOrder = EStaticCheck.DEX_MAP_ORDER_5;
            return result;
        }
        if (checkMapOrder(order6List)) {
            result.mapOrder = EStaticCheck.DEX_MAP_ORDER_6;
            return result;
        }
        if (checkMapOrder(order7List)) {
            result.mapOrder = EStaticCheck.DEX_MAP_ORDER_7;
            return result;
        }
        result.mapOrder = EStaticCheck.DEX_MAP_ORDER_UNKNOWN;
        return result;
    }

    public boolean hasDexMagic() {

        if (this.magicBytes == null) {
            return false;
        }
        for (int i = 0; i < MAGIC.length - 2; i++) { // the last version digit and the terminator are not compared
            if (this.magicBytes[i] != MAGIC[i]) {
                return false;
            }
        }
        return true;
    }

    List<String> getFilteredStrings() {
        // Walks protoIdsSize entries of the offset table, resolving each through getStringOffset
        // and readDexString.
        ArrayList<String> filteredStrings = new ArrayList<>(this.protoIdsSize);

        for (int idx = 0; idx < this.protoIdsSize; idx++) {
            int stringOffset = this.getStringOffset(idx);
            String stringName = this.readDexString(stringOffset);
            // if necessary, extend list here
            if (stringName.startsWith("res/") || stringName.endsWith(".java")
                    || stringName.startsWith("android.") || stringName.startsWith("com.")) {
                // Entries starting with res/, android. or com., or ending in .java, are dropped.
                // The rest keep their table order.
                continue;
            }
            filteredStrings.add(stringName);
        }
        // Capacity was sized for every entry, so trimming releases the slots of the dropped ones.
        filteredStrings.trimToSize();
        return filteredStrings;
    }
}
