/*
 * Converts branch targets inside 16-byte bundles in place. The low 5 bits of each bundle select a
 * slot mask, and each set bit names one of three 41-bit slots, which start at bit 5. For each
 * matching slot the 21-bit immediate is scaled to bytes. The bundle's position is added to it when
 * encoding or subtracted when decoding, and the result is written back.
 */
package app.codec;

public final class Ia64Filter implements BranchFilter {

  /**
   * Slot mask per bundle template.
   */
  private final static int[] templateMasks = {
          0, 0, 0, 0, 0, 0, 0, 0,
          0, 0, 0, 0, 0, 0, 0, 0,
          4, 4, 6, 6, 0, 0, 7, 7,
          4, 4, 0, 0, 4, 4, 0, 0,
  };
  private final boolean encoding;
  /**
   * This is the stream position of buf[off], and it advances by the returned count on each call.
   */
  private int ip;

  /**
   * Creates a new IA64 filter.
   *
   * @param encoding true for encoding, false for decoding
   * @param offset   the offset
   */
  public Ia64Filter(boolean encoding, int offset) {
    this.encoding = encoding;
    ip = offset;
  }

  @Override
  public int filter(byte[] buf, int off, int len) {
    int i = off;
    for (final int end = off + len - 16; i <= end; i += 16) {
      // The 5-bit value gives an index from 0 to 31, so the 32-entry table covers every template.
      final int instructionTemplate = buf[i] & 0x1F;
      final int mask = templateMasks[instructionTemplate];
      int bitPos = 5;
      for (int slot = 0; slot < 3; bitPos += 41, ++slot) {
        if ((mask >>> slot & 1) == 0) {
          continue;
        }
        // For example, slot 1 starts at bit 46, which is byte 5 with a shift of 6. Six bytes (48
        // bits) hold 41 bits plus a shift of up to 7.
        final int byteValue = bitPos >>> 3;
        final int bitRes = bitPos & 7;
        long instruction = 0;
        for (int j = 0; j < 6; ++j) {
          instruction |= (buf[i + byteValue + j] & 0xFFL) << 8 * j;
        }
        final long instructionNorm = instruction >>> bitRes;
        // Only slots with 5 in bits 37..40 and zero in bits 9..11 are converted.
        if ((instructionNorm >>> 37 & 0xF) != 0x05 || (instructionNorm >>> 9 & 0x7) != 0x00) {
          continue;
        }
        // Bit 36 becomes bit 20 and bits 13..32 become bits 0..19; the left shift by 4 then turns
        // bundle units into bytes.
        int src = ((int) (instructionNorm >>> 36) & 1) << 20 | (int) (instructionNorm >>> 13) & 0x0FFFFF;
        src <<= 4;
        final int instructionPointer = ip + i - off;
        final long dest;
        if (encoding) {
          dest = (src + instructionPointer) >>> 4;
        } else {
          dest = (src - instructionPointer) >>> 4;
        }
        // The mask clears bits 13..32 and 36, and dest bit 20 moves back to bit 36 through the
        // shift by 16.
        final long instructionNew =
                instructionNorm & ~0x11FFFFE000L | (dest & 0x0FFFFF) << 13 |
                        (dest & 0x100000) << 16;
        // The low bitRes bits belong to the template or the previous slot and are kept.
        instruction = instruction & (1L << bitRes) - 1 | instructionNew << bitRes;
        for (int j = 0; j < 6; ++j) {
          buf[i + byteValue + j] = (byte) (instruction >>> 8 * j);
        }
      }
    }
    final int writeLen = i - off;
    ip += writeLen;
    return writeLen;
  }

}
