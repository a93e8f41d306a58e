/*
 * Three fixed static int constants in a final class with no methods.
 */
package account;

public final class ResIdsTriple {
    public static final int refreshTint = 0x7f06009b;
    public static final int refreshTintDisabled = 0x7f0600a2;
    public static final int rowSelected = 0x7f0600b4;
}
