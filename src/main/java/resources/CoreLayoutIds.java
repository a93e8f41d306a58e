package resources;

import com.dalvavio.smsec.R;

/** Resource ids (layout) under the names the code reads; they point at the R fields. */
public final class CoreLayoutIds {
    public static final int listFragment = R.layout.list_fragment;

    private CoreLayoutIds() {
    }
}
