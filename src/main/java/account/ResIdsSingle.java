/*
 * One fixed static int constant, named colors, with nothing else.
 */
package account;

public final class ResIdsSingle {
    public static final int colors = 0x7f03000d;
}
