package resources;

import com.dalvavio.smsec.R;

/** Resource ids (drawable) under the names the code reads; they point at the R fields. */
public final class AppDrawables {
    public static final int USAGE_STATS_ICON = R.drawable.usage_stats_icon;

    private AppDrawables() {
    }
}
