package app.protection;

/**
 * Compile-time constants, inlined by referencing classes, so recompile them after any change.
 */
public final class PairResIds {

    /**
     * First resource id.
     */
    public static final int pairResIdFirst = 2131755016;

    /**
     * The count of locked apps, a plural.
     */
    public static final int protected_apps_count = 2131755017;

    /**
     * The grace period log line, the plural at pairResIdFirst.
     */
    public static final int grace_period_log = pairResIdFirst;
}
