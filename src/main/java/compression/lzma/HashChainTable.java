package compression.lzma;

import org.tukaani.xz.ArrayCache;

/**
 * Hash tables for two-, three- and four-byte sequences used by the match finders.
 */
final class HashChainTable extends CrcHash {
    private final int[] hash2Table;
    private final int[] hash3Table;
    private final int[] hash4Table;
    private final int hashSize;
    private final int hashMask;

    private int hash2Pos = 0;
    private int hash3Pos = 0;
    private int hash4Pos = 0;

    /**
     * Calculates the size of the four-byte hash table from the dictionary size.
     */
    static int getHashSize(int dictSize) {
        // Rounds down to a power of two, at least 65,536. Example: dictSize 1 MiB gives 524,288
        // entries, 4096 gives 65,536, and 64 MiB gives 16,777,216 after halving.
        int l = dictSize - 1;
        l |= l >>> 1;
        l |= l >>> 2;
        l |= l >>> 4;
        l = (l | l >>> 8) >>> 1 | 0xFFFF;

        // Halve sizes above 2^24.
        if (l > (1 << 24))
            l >>>= 1;

        return l + 1;
    }

    /**
     * Creates a new hash table.
     */
    HashChainTable(int dictSize, ArrayCache arrayCache) {
        // Zeroed tables make empty slots read as position 0, which the finders treat as out of
        // range.
        this.hash2Table = arrayCache.getIntArray(1 << 10, true);
        this.hash3Table = arrayCache.getIntArray(1 << 16, true);

        this.hashSize = getHashSize(dictSize);
        this.hash4Table = arrayCache.getIntArray(hashSize, true);

        // Valid as a mask because hashSize is a power of two.
        this.hashMask = this.hashSize - 1;
    }

    /**
     * Computes the hash table indexes for the four bytes starting
     * at the given position.
     *
     * @param buf     buffer to get input bytes
     * @param bufPos  current position in the buffer
     */
    void updateHash(byte[] buf, int bufPos) {
        // Needs four readable bytes from bufPos.
        int tmp = CrcHash.crcTable[buf[bufPos] & 0xFF] ^
                  (buf[bufPos + 1] & 0xFF);
        hash2Pos = tmp & ((1 << 10) - 1);

        tmp ^= (buf[bufPos + 2] & 0xFF) << 8;
        hash3Pos = tmp & ((1 << 16) - 1);

        tmp ^= CrcHash.crcTable[buf[bufPos + 3] & 0xFF] << 5;
        this.hash4Pos = tmp & hashMask;
    }

    /**
     * Last position stored under the current hash, or 0 if none.
     */
    int getHash2Pos() {
        return hash2Table[hash2Pos];
    }

    int getHash3Pos() {
        return hash3Table[hash3Pos];
    }

    int getHash4Pos() {
        return hash4Table[hash4Pos];
    }

    void normalize(int normalizationOffset) {
        LzEncoder.normalize(hash2Table, 1 << 10, normalizationOffset);
        LzEncoder.normalize(hash3Table, 1 << 16, normalizationOffset);
        LzEncoder.normalize(hash4Table, hashSize, normalizationOffset);
    }

    void returnArrays(ArrayCache arrayCache) {
        arrayCache.putArray(hash4Table);
        arrayCache.putArray(hash3Table);
        arrayCache.putArray(hash2Table);
    }

    /**
     * Records pos under all three current hashes.
     */
    void setPos(int pos) {
        hash2Table[hash2Pos] = pos;
        hash3Table[hash3Pos] = pos;
        hash4Table[this.hash4Pos] = pos;
    }
}
