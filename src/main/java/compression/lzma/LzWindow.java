package compression.lzma;

import java.io.DataInputStream;
import java.io.IOException;

import org.tukaani.xz.ArrayCache;
import org.tukaani.xz.CorruptedInputException;

/**
 * Sliding window for the LZ decoder.
 */
public final class LzWindow {
    private final byte[] buf;
    private final int bufSize;

    /**
     * readPos marks the start of data not yet flushed. fullSize is how much valid history the
     * buffer holds.
     */
    private int readPos = 0;
    private int writePos = 0;
    private int fullSize = 0;
    private int limit = 0;

    private int pendingLen = 0;
    private int pendingDist = 0;

    /**
     * Constructor.
     *
     * @param dictSize dictionary size
     * @param presetDict preset dictionary or null if not used
     */
    public LzWindow(int dictSize, byte[] presetDict, ArrayCache cache) {
        this.bufSize = dictSize;
        this.buf = cache.getByteArray(bufSize, false);

        if (presetDict != null) {
            // Only the last dictSize bytes of the preset are kept. Example: a 10-byte preset with
            // dictSize 4 copies bytes 6 to 9.
            writePos = Math.min(presetDict.length, dictSize);
            fullSize = writePos;
            // Preset bytes count as history but are never flushed as output.
            readPos = writePos;
            System.arraycopy(presetDict, presetDict.length - writePos, this.buf, 0, writePos);
        }
    }

    /**
     * Reads up to len bytes from the stream into the window, stopping at its end.
     *
     * @throws IOException if an I/O error occurs in the underlying InputStream
     */
    public void fill(DataInputStream input, int len) throws IOException {
        // Never fills past the buffer end. readFully throws EOFException if the stream ends early.
        len = Math.min(bufSize - writePos, len);
        input.readFully(buf, writePos, len);
        writePos += len;
        if (fullSize < writePos)
            fullSize = writePos;
    }

    /**
     * Copies the bytes written since the last flush to output.
     *
     * @return the number of bytes copied
     */
    public int flush(byte[] output, int index) {
        int size = writePos - readPos;
        // size is taken before the wrap, so a full buffer flushes its tail and writing restarts at
        // 0.
        if (writePos == bufSize) {
            writePos = 0;
        }
        System.arraycopy(buf, readPos, output, index, size);
        readPos = writePos;
        return size;
    }

    /**
     * Gets the byte at the given distance behind the write position.
     */
    public int getByte(int distance) {
        // Distance 0 is the last byte written. Example: bufSize 16, writePos 3, distance 5 reads
        // position 13.
        int pos = writePos - distance - 1;
        pos += distance >= writePos ? bufSize : 0;
        return buf[pos] & 0xFF;
    }

    /**
     * Gets the next buffer write position
     *
     * @return Write position in the buffer
     */
    public int getPos() {
        return writePos;
    }

    /**
     * Determines if part of a repeat is still waiting to be copied.
     *
     * @return true if pending
     */
    public boolean hasPending() {
        return pendingLen > 0;
    }

    /**
     * Determines if more bytes may be written before the limit.
     *
     * @return true is possible, false if not
     */
    public boolean hasSpace() {
        return writePos < limit;
    }

    /**
     * Return the buffer to cache.
     *
     * @param c cache object
     */
    public void putArrays(ArrayCache c) {
        c.putArray(buf);
    }

    /**
     * Writes a single byte to the buffer at the current position.
     */
    public void putByte(byte b) {
        buf[writePos++] = b;
        if (fullSize < writePos)
            fullSize = writePos;
    }

    /**
     * Copies len bytes from the given distance behind the write position,
     * keeping what does not fit below the limit as pending.
     *
     * @throws CorruptedInputException if the distance is outside the written data
     */
    public void repeat(int distance, int len) throws CorruptedInputException {
        // Distance is one less than the byte gap, so it must stay below the amount of history.
        if (distance < 0 || distance >= fullSize)
            throw new CorruptedInputException();

        // Only the part up to the limit is copied now. The rest is kept for repeatPending.
        int left = Math.min(limit - writePos, len);
        pendingLen = len - left;
        pendingDist = distance;

        int start = writePos - distance - 1;
        // A source before the buffer start wraps to the tail, which is copied first.
        if (start < 0) {
            int offset = start + bufSize;
            int copySize = Math.min(bufSize - offset, left);
            System.arraycopy(buf, offset, buf, writePos, copySize);
            writePos += copySize;
            left -= copySize;

            if (left == 0)
                return;

            start = 0;
        }

        do {
            // Capped at the bytes already written past start, so overlapping repeats copy in
            // chunks. Example: distance 0, len 4 copies 1, 2, then 1 byte.
            int copySize = Math.min(left, writePos - start);
            System.arraycopy(buf, start, buf, writePos, copySize);
            writePos += copySize;
            left -= copySize;
        } while (left > 0);

        if (fullSize < writePos)
            fullSize = writePos;
    }

    /**
     * Continues a repeat that was cut short by the limit.
     */
    public void repeatPending() throws CorruptedInputException {
        // Distance is relative, so reusing it from the new write position continues the same copy.
        if (pendingLen > 0)
            repeat(pendingDist, pendingLen);
    }

    /**
     * Clears the window positions and limit.
     */
    public void reset() {
        readPos = 0;
        writePos = 0;
        fullSize = 0;
        limit = 0;
        // Makes the byte "before" the first output read as 0 through getByte.
        buf[bufSize - 1] = (byte) 0x00;
    }

    /**
     * Sets how many more bytes may be written, capped at the end of the buffer.
     */
    public void setLimit(int len) {
        // Example: bufSize 16, writePos 10, len 10 gives limit 16.
        if (bufSize - writePos <= len)
            this.limit = bufSize;
        else
            this.limit = writePos + len;
    }
}
