/*
 * Holds the drawable resource id that show() uses when the header option is on.
 */
package app.colorpicker;

public final class HeaderIds {
    public static final int headerRes = 2131231169;
}
