/*
 * Converts the 32-bit operand that follows an E8 or E9 byte, making it absolute when encoding and
 * relative when decoding. Only operands whose top byte is 0x00 or 0xFF are converted. prevMask
 * records E8/E9 bytes seen in the three preceding positions, and that record can block or adjust a
 * conversion. Both ip and prevMask persist across calls.
 */
package app.codec;

import util.Bytes;

public final class X86Filter implements BranchFilter {
  /**
   * Indexed by prevMask from 0 to 7, this tells whether a match may still be converted given where
   * recent E8/E9 bytes were.
   */
  private static final boolean[] allowedOpcodes = new boolean[]{
          true, true, true, false, true, false, false, false};
  /**
   * For each prevMask, this gives how many bytes before the operand's top byte are checked; times
   * 8, it also picks the byte of dest that is tested.
   */
  private static final int[] bitIndex = new int[]{
          0, 1, 2, 2, 3, 3, 3, 3};

  private final boolean encoding;
  /** Offset where instruction would execute on a CPU. */
  private int ip;
  private int prevMask;

  /**
   * Creates a new X86 filter.
   *
   * @param encoding true for encoding, false for decoding
   * @param offset   the offset
   */
  public X86Filter(boolean encoding, int offset) {
    this.encoding = encoding;
    // The operand is taken relative to the end of the 5-byte instruction.
    ip = offset + 5;
    prevMask = 0;
  }

  private static boolean isEdgeByte(byte val) {
    final int v = val & 0xFF;
    return v == 0 || v == 0xFF;
  }

  @Override
  public int filter(byte[] buf, int off, int len) {
    // Starting one before off makes the first diff equal to i - off + 1.
    int prevPos = off - 1;
    final int end = off + len - 5;
    int i;
    for (i = off; i <= end; ++i) {
      if ((buf[i] & 0xFE) != 0xE8) {
        continue;
      }
      final int diff = i - prevPos;
      prevPos = i;
      // A gap of 4 or more drops all marks; otherwise the marks shift by the gap, so with diff 2,
      // mask 1 becomes 2, trimmed to three bits.
      if ((diff & ~3) != 0) {
        prevMask = 0;
      } else {
        prevMask <<= diff - 1;
        prevMask &= 7; // deal with out of sequence E8/E9
      }
      if (prevMask != 0 && (!allowedOpcodes[prevMask] || isEdgeByte(
              buf[i + 4 - bitIndex[prevMask]]))) {
        prevMask = (prevMask << 1) | 1;
        continue;
      }
      // The operand's top byte must be 0x00 or 0xFF.
      if (!isEdgeByte(buf[i + 4])) {
        prevMask = (prevMask << 1) | 1;
        continue;
      }
      int src = Bytes.readInt32LE(buf, i + 1);
      int dest;
      // While the byte chosen by bitIndex in dest is 0x00 or 0xFF, the lower bits are inverted and
      // the conversion is repeated.
      while (true) {
        final int instructionPointer = ip + i - off;
        if (encoding) {
          dest = src + instructionPointer;
        } else {
          dest = src - instructionPointer;
        }
        if (prevMask == 0) {
          break;
        }
        final int index = bitIndex[prevMask] * 8;
        final byte b = (byte) (dest >>> (24 - index));
        if (!isEdgeByte(b)) {
          break;
        }
        src = dest ^ ((1 << (32 - index)) - 1);
      }
      // Bit 24 is copied into the top byte, so the stored operand's top byte is always 0x00 or
      // 0xFF.
      final int b = dest << 7 >> 7;
      Bytes.writeInt32LE(buf, i + 1, b);
      i += 4;
    }
    // The mask is re-based to the stop position so the next call continues the same window.
    final int diff = i - prevPos;
    prevMask = (diff & ~3) != 0 ? 0 : prevMask << diff - 1;
    final int writeLen = i - off;
    ip += writeLen;
    return writeLen;
  }

}
