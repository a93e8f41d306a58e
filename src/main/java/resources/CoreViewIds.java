package resources;

import com.dalvavio.smsec.R;

/** Resource ids (id) under the names the code reads; they point at the R fields. */
public final class CoreViewIds {
    public static final int separatorTitle = R.id.separator_title;

    private CoreViewIds() {
    }
}
