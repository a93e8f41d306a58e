/*
 * Rewrites the PC-relative targets of two instruction kinds in little-endian 32-bit words, in
 * place. It adds the instruction's stream position to each target when encoding and subtracts it
 * when decoding. The field ip carries the stream position across calls, so the caller must pass
 * the next call the bytes that start where the returned count ends.
 */
package app.codec;

import util.Bytes;

public final class Arm64BlFilter implements BranchFilter {

  private final boolean encoding;
  private int ip;

  /**
   * Creates a new ARM64 filter.
   *
   * @param encoding true for encoding, false for decoding
   * @param offset   the offset
   */
  public Arm64BlFilter(boolean encoding, int offset) {
    this.encoding = encoding;
    ip = offset;
  }

  @Override
  public int filter(byte[] buf, int off, int len) {
    int i = off;
    for (final int end = off + len - 4; i <= end; i += 4) {
      // This is the top byte of the little-endian word; sign extension of the byte is harmless
      // because the mask keeps only the low eight bits.
      final int op = buf[i + 3];
      // BL
      if ((op & 0xFC) == 0x94) {
        int instructionPointer = ip + i - off;
        int src = Bytes.readInt32LE(buf, i);
        // The 26-bit offset counts words, so the byte position is divided by four; for example,
        // position 0x1000 becomes 0x400.
        instructionPointer >>>= 2;
        if (!encoding) {
          instructionPointer = -instructionPointer;
        }
        src = (src + instructionPointer) & 0x03FFFFFF | 0x94000000;
        Bytes.writeInt32LE(buf, i, src);
        // ADRP
      } else if ((op & 0x9F) == 0x90) {
        int src = Bytes.readInt32LE(buf, i);
        // Gathers a 21-bit page offset: the high part from bits 5..23 lands at bits 2..20, and
        // bits 29..30 fill bits 0..1.
        int srcPc = src >>> (5 - 2);
        srcPc = srcPc & 0x1FFFFC | src >>> 29 & 3;
        // Only offsets whose signed value is between -0x20000 and 0x1FFFF pages are converted; any
        // others stay untouched.
        if ((srcPc + 0x020000 & 0x1C0000) != 0) {
          continue;
        }
        int instructionPointer = (ip + i - off) >>> 12;
        if (!encoding) {
          instructionPointer = -instructionPointer;
        }
        srcPc += instructionPointer;
        // put the immediate back, sign-extending its top bit
        src = src & 0x9000001F | (srcPc & 3) << 29 | (srcPc & 0x03FFFC) << 3 | -(srcPc & 0x020000) & 0xE00000;
        Bytes.writeInt32LE(buf, i, src);
      }
    }
    // A tail shorter than four bytes is not counted.
    final int writeLen = i - off;
    ip += writeLen;
    return writeLen;
  }

}
