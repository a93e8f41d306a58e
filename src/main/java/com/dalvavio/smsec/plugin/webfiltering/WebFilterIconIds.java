/*
 * Holds fixed int constants for icons, each a hard-coded literal rather than an R reference.
 */
package com.dalvavio.smsec.plugin.webfiltering;

@SuppressWarnings("unused")
public final class WebFilterIconIds {

    public static final int iconBlocked = 2131230906;

    public static final int iconWarning = 2131230964;

    public static final int iconShield = 2131231047;
    public static final int iconAllowed = 2131231168;
}
