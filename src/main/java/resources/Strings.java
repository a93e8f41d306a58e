package resources;

import com.dalvavio.smsec.R;

/** Resource ids (string) under the names the code reads; they point at the R fields. */
public final class Strings {
    public static final int string_apkreport_program = R.string.string_apkreport_program;
    public static final int string_help_base_url = R.string.string_help_base_url;

    private Strings() {
    }
}
