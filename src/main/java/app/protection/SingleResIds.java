package app.protection;

/**
 * A compile-time constant, inlined by referencing classes, so recompile them after any change.
 */
public final class SingleResIds {

    /**
     * Resource id.
     */
    public static final int resId = 2130903041;

    /**
     * The grace period entries, the array at resId.
     */
    public static final int grace_period_entries = resId;
}
