package app.res;

import com.dalvavio.smsec.R;

/** Resource ids (id) under the names the code reads; they point at the R fields. */
public final class IdRes {
    public static final int recyclerView = R.id.recycler_view;

    private IdRes() {
    }
}
