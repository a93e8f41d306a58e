package resources;

import com.dalvavio.smsec.R;

/** Resource ids (drawable) under the names the code reads; they point at the R fields. */
public final class DrawableIds {
    public static final int batteryOptimizationIcon = R.drawable.battery_optimization_icon;
    public static final int dataSaverIcon = R.drawable.data_saver_icon;
    public static final int indicator_dot_current = R.drawable.indicator_dot_current;
    public static final int indicator_dot_done = R.drawable.indicator_dot_done;
    public static final int indicator_dot_pending = R.drawable.indicator_dot_pending;

    private DrawableIds() {
    }
}
