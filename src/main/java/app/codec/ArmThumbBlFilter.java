/*
 * Decodes relative targets in place, scanning the buffer at 2-byte steps. A single word whose low
 * byte is 0xEF, with byte 1 masked by 0x0D equal to zero, has its scattered offset gathered,
 * reduced by its position and scattered back. A word whose low seven bits are 0x17 starts a
 * two-word form, and both of its words are rewritten. ip carries the stream position between
 * calls.
 */
package app.codec;

import util.Bytes;

public final class ArmThumbBlFilter implements BranchFilter {

  /** Offset where instruction would execute on a CPU. */
  private int ip;

  /**
   * Creates a new decoding filter.
   *
   * @param offset the offset
   */
  public ArmThumbBlFilter(int offset) {
    ip = offset;
  }

  @Override
  public int filter(byte[] buf, int off, int len) {
    int i = off;
    // Stopping 8 bytes early keeps every read of the two-word form, up to i + 7, inside the
    // buffer.
    for (final int end = off + len - 8; i <= end; i += 2) {
      if ((buf[i] & 0xFF) != 0xEF || (buf[i + 1] & 0x0D) != 0) {
        if ((buf[i] & 0x7F) != 0x17) {
          continue;
        }
        // two-word form: both words are rewritten
        final int vl = buf[i] & 0xFF | (buf[i + 1] & 0xFF) << 8 | (buf[i + 2] & 0xFF) << 16 | (buf[i + 3] & 0xFF) << 24;
        final int first;
        final int second;
        if ((vl & 0xE80) != 0) {
          final int vh = Bytes.readInt32LE(buf, i + 4);
          // When the pair does not match, i moves 4 here and 2 in the loop, skipping 6 bytes.
          if (((vl << 8 ^ vh) & 0xF8003) != 0x3) {
            i += 4;
            continue;
          }
          second = (vl & 0xFFFFF000) + (vh >>> 20);
          first = vh << 12 | 0x117;
        } else {
          final int reg = vl >>> 27;
          // A rejected first word moves i 2 here and 2 in the loop, skipping 4 bytes.
          if ((vl - 0x3100 & 0x3F80) >= (reg & 0x1D)) {
            i += 2;
            continue;
          }
          // The second word holds the full target, read big-endian, and subtracting the position
          // makes it relative.
          final int src = Bytes.readInt32BE(buf, i + 4) - (ip + i - off);
          second = vl >>> 12 | src << 20;
          // Adding 0x800 before the mask carries into the upper 20 bits whenever bit 11 of src is
          // set.
          first = src + 0x800 & 0xFFFFF000 | (0x17 | reg << 7);
        }
        Bytes.writeInt32LE(buf, i, first);
        Bytes.writeInt32LE(buf, i + 4, second);
        // Together with the loop step this moves past all 8 bytes of the pair.
        i += 6;
        continue;
      }
      // The offset bits from bytes 1..3 are gathered into bits 1..20, with bit 0 always zero.
      int src = (buf[i + 1] & 0xF0) << 13 | (buf[i + 2] & 0xFF) << 9 | (buf[i + 3] & 0xFF) << 1;
      src -= ip + i - off;
      buf[i + 1] = (byte) ((buf[i + 1] & 0xF) | (src >>> 8 & 0xF0));
      buf[i + 2] = (byte) ((src >>> 16 & 0x0F) | (src >>> 7 & 0x10) | (src << 4 & 0xE0));
      buf[i + 3] = (byte) ((src >>> 13 & 0x80) | (src >>> 4 & 0x7F));
      i += 2;
    }
    final int writeLen = i - off;
    ip += writeLen;
    return writeLen;
  }

}
