package app.codec;

import util.Bytes;

public final class SparcCallFilter implements BranchFilter {

  private final boolean encoding;
  /** Offset where instruction would execute on a CPU. */
  private int ip;

  /**
   * Creates a new SPARC filter.
   *
   * @param encoding true for encoding, false for decoding
   * @param offset   the offset
   */
  public SparcCallFilter(boolean encoding, int offset) {
    this.encoding = encoding;
    ip = offset;
  }

  @Override
  public int filter(byte[] buf, int off, int len) {
    final int end = off + len - 4;
    int i;
    for (i = off; i <= end; i += 4) {
      final int b = buf[i];
      // Matches CALL words whose displacement fits a sign-extended 23-bit value, with bits 22–29
      // all 0 or all 1.
      if ((b == 0x40 && (buf[i + 1] & 0xC0) == 0x00) || (b == 0x7F && (buf[i + 1] & 0xC0) == 0xC0)) {
        int src = Bytes.readInt32BE(buf, i);
        int instructionPointer = (ip + i - off) >>> 2;
        if (!encoding) {
          instructionPointer = -instructionPointer;
        }
        // The left and right shifts by 9 sign-extend from bit 22; the mask then restores the
        // 30-bit field and the CALL opcode bits.
        src = (src + instructionPointer) << 9 >> 9 & 0x3FFFFFFF | 0x40000000;
        Bytes.writeInt32BE(buf, i, src);
      }
    }
    final int writeLen = i - off;
    ip += writeLen;
    return writeLen;
  }

}
