/*
 * Holds the resource id of the color array that the builder loads by default.
 */
package app.colorpicker;

public final class ColorArrayIds {
    public static final int colorArray = 2130903046;
}
