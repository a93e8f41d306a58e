package resources;

import com.dalvavio.smsec.R;

/** Resource ids (id) under the names the code reads; they point at the R fields. */
public final class IdRes {
    public static final int text_input_end_icon = R.id.text_input_end_icon;

    private IdRes() {
    }
}
