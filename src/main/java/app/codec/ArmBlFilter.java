package app.codec;

public final class ArmBlFilter implements BranchFilter {

  private final boolean encoding;
  /** Offset where instruction would execute on a CPU. */
  private int ip;

  /**
   * Creates a new ARM filter.
   *
   * @param encoding true for encoding, false for decoding
   * @param offset   the offset
   */
  public ArmBlFilter(boolean encoding, int offset) {
    this.encoding = encoding;
    // Plus 8 because the ARM PC reads two instructions ahead of the executing one.
    ip = offset + 8;
  }

  @Override
  public int filter(byte[] buf, int off, int len) {
    int i = off;
    int pc;
    for (final int end = off + len - 4; i <= end; i += 4) {
      final int op = buf[i + 3] & 0xFF;
      // 0xEB as the top byte of a little-endian word is an unconditional BL.
      if (op != 0xEB) { // looking for high byte
        continue;
      }
      // The 24-bit word offset becomes a byte offset; on write-back it is shifted right by 2, and
      // carries past 24 bits are dropped.
      int src = ((buf[i + 2] & 0xFF) << 16 | (buf[i + 1] & 0xFF) << 8 | buf[i] & 0xFF) << 2;
      pc = ip + i - off;
      // encode
      int instructionPointer;
      if (encoding) {
        instructionPointer = src + pc;
        // decode
      } else {
        instructionPointer = src - pc;
      }
      pc = instructionPointer >>> 2;

      buf[i + 2] = (byte) (instructionPointer >>> 18);
      buf[i + 1] = (byte) (instructionPointer >>> 10);
      buf[i] = (byte) pc;
    }
    final int writeLen = i - off;
    ip += writeLen;

    return writeLen;
  }

}
