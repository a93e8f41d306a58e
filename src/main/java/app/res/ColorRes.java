package app.res;

import com.dalvavio.smsec.R;

/** Resource ids (color) under the names the code reads; they point at the R fields. */
public final class ColorRes {
    public static final int testBuild = R.color.test_build;

    private ColorRes() {
    }
}
