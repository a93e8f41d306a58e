/*
 * Holds one fixed colour resource id as an int constant.
 */
package app.tracking;

public final class ColorIds {
    public static final int colorPrimaryId = 2131623941;
}
