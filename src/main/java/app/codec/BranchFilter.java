package app.codec;

/**
 * Bring general code of the branch filters to a common base.
 * 
 */
public interface BranchFilter {
  /**
   * Converts branch targets in the buffer in place.
   *
   * @param buf     buffer to be converted
   * @param off     offset in the data
   * @param len      size of the data
   * @return the number of bytes processed
   */
  public int filter(byte[] buf, int off, int len);
}
