/*
 * Holds one fixed layout resource id as an int constant.
 */
package app.tracking;

public final class LayoutIds {
    public static final int layoutMainId = 2131361868;
}
