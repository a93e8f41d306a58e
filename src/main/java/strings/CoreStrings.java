package strings;

import com.dalvavio.smsec.R;

/** Resource ids (string) under the names the code reads; they point at the R fields. */
public final class CoreStrings {
    public static final int noDescription = R.string.no_description;
    public static final int noPermissions = R.string.no_permissions;
    public static final int unknownGroup = R.string.unknown_group;

    private CoreStrings() {
    }
}
