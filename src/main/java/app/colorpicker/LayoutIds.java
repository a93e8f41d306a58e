/*
 * Holds the layout resource ids for the dialog body and for one grid cell.
 */
package app.colorpicker;

public final class LayoutIds {
    public static final int dialogLayout = 2131492973;
    public static final int itemLayout = 2131493198;
}
