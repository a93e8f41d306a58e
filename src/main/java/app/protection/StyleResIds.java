package app.protection;

/**
 * A compile-time constant, inlined by referencing classes, so recompile them after any change.
 */
public final class StyleResIds {

    /**
     * Resource id.
     */
    public static final int styleResId = 2131952387;
}
