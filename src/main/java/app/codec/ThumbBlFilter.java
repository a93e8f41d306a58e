package app.codec;

public final class ThumbBlFilter implements BranchFilter {
  private final boolean encoding;
  /** Offset where instruction would execute on a CPU. */
  private int ip;

  /**
   * Creates a new ARM THUMB filter.
   *
   * @param encoding true for encoding, false for decoding
   * @param offset   the offset
   */
  public ThumbBlFilter(boolean encoding, int offset) {
    this.encoding = encoding;
    // Plus 4 because the Thumb PC reads two halfwords ahead.
    ip = offset + 4;
  }

  @Override
  public int filter(byte[] buf, int off, int len) {
    int i = off;
    int pc;
    // Steps by 2 for halfword alignment; a match needs a 0xF0-prefixed halfword followed by a
    // 0xF8-prefixed one.
    for (final int end = off + len - 4; i <= end; i += 2) {
      if ((buf[i + 1] & 0xF8) != 0xF0 || (buf[i + 3] & 0xF8) != 0xF8) {
        continue;
      }

      int src = (buf[i + 1] & 7) << 19 | (buf[i] & 0xFF) << 11 | (buf[i + 3] & 7) << 8 | buf[i + 2] & 0xFF;

      // The 22-bit halfword offset becomes a byte offset.
      src <<= 1;
      pc = ip + i - off;

      int instructionPointer;
      if (encoding) {
        instructionPointer = src + pc;
      } else {
        instructionPointer = src - pc;
      }
      pc = instructionPointer >>> 1;
      buf[i + 1] = (byte) (0xF0 | instructionPointer >>> 20 & 7);
      buf[i] = (byte) (instructionPointer >>> 12);
      buf[i + 3] = (byte) (0xF8 | instructionPointer >>> 9 & 7);
      buf[i + 2] = (byte) pc;
      // Together with the loop step, this skips the whole rewritten pair so its second half is not
      // rescanned.
      i += 2;
    }

    final int writeLen = i - off;
    ip += writeLen;
    return writeLen;
  }

}
