/*
 * Holds a single resource id as a public compile-time int constant.
 */
package app.protection;

public final class DrawableResIds {

    /**
     * Resource id.
     */
    public static final int drawableResId = 2131623938;
}
