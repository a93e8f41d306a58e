package app.res;

import com.dalvavio.smsec.R;

/** Resource ids (layout) under the names the code reads; they point at the R fields. */
public final class LayoutIds {
    public static final int fragmentAbout = R.layout.fragment_about;

    private LayoutIds() {
    }
}
