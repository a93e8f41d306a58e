/*
 * Two fixed static int constants, read by field name, with no behavior.
 */
package account;

public final class ResIdsPair {
    public static final int firstResourceId = 0x7f0e0005;
    public static final int secondResourceId = 0x7f0e000a;
}
