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
     * Second resource id.
     */
    public static final int pairResIdSecond = 2131755017;
}
