package app.codec;

import util.Bytes;

public final class PowerPcBlFilter implements BranchFilter {

  private final boolean encoding;
  private int ip;

  /**
   * Creates a new PowerPC filter.
   *
   * @param encoding true for encoding, false for decoding
   * @param offset   the offset
   */
  public PowerPcBlFilter(boolean encoding, int offset) {
    this.encoding = encoding;
    ip = offset;
  }

  @Override
  public int filter(byte[] buf, int off, int len) {
    int i = off;
    for (final int end = off + len - 4; i <= end; i += 4) {
      // Matches big-endian words with the top six bits 010010, AA clear and LK set: a relative bl.
      if ((buf[i] & 0xFC) != 0x48 || (buf[i + 3] & 3) != 1) {
        continue;
      }
      int src = Bytes.readInt32BE(buf, i);
      final int instructionPointer = ip + i - off;
      // encode
      if (encoding) {
        src += instructionPointer;
        // decode
      } else {
        src -= instructionPointer;
      }
      // Keeps the 24-bit word-aligned displacement, drops overflow, and restores the opcode and
      // link bit.
      src = src & 0x03FFFFFC | 0x48000001;
      Bytes.writeInt32BE(buf, i, src);
    }
    final int writeLen = i - off;
    ip += writeLen;
    return writeLen;
  }
}
