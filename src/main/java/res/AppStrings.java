package res;

import com.dalvavio.smsec.R;

/** Resource ids (string) under the names the code reads; they point at the R fields. */
public final class AppStrings {
    public static final int DISABLE_REQUESTED_MESSAGE = R.string.disable_requested_message;

    private AppStrings() {
    }
}
