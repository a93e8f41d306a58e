package res;

import com.dalvavio.smsec.R;

/** Resource ids (bool) under the names the code reads; they point at the R fields. */
public final class BoolRes {
    public static final int use_card_layout = R.bool.use_card_layout;

    private BoolRes() {
    }
}
