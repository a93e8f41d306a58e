package resources;

import com.dalvavio.smsec.R;

/** Resource ids (plurals) under the names the code reads; they point at the R fields. */
public final class AppPlurals {
    public static final int ALERTS_MORE = R.plurals.alerts_more;

    private AppPlurals() {
    }
}
