package res;

import com.dalvavio.smsec.R;

/** Resource ids (menu) under the names the code reads; they point at the R fields. */
public final class MenuRes {
    public static final int web_help = R.menu.web_help;

    private MenuRes() {
    }
}
