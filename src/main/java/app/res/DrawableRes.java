package app.res;

import com.dalvavio.smsec.R;

/** Resource ids (drawable) under the names the code reads; they point at the R fields. */
public final class DrawableRes {
    public static final int testBuild = R.drawable.test_build;

    private DrawableRes() {
    }
}
