package app.protection;

import com.dalvavio.smsec.R;

/**
 * A compile-time constant, inlined by referencing classes, so recompile them after any change.
 */
public final class StyleResIds {

    /**
     * Resource id.
     */
    public static final int styleResId = 2131952387;

    /** Theme of StartMonitorActivity, which shows nothing. */
    public static final int startMonitorTheme = R.style.start_monitor_theme;
}
