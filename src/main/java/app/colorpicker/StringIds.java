/*
 * Holds the string resource ids for the default button labels and dialog title.
 */
package app.colorpicker;

public final class StringIds {
    public static final int cancelText = 2131886628;
    public static final int okText = 2131886627;
    public static final int titleText = 2131886629;
}
