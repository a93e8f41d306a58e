package app.resources;

import com.dalvavio.smsec.R;

/**
 * View ids of the user attestation screen.
 */
public final class IdRes {

    public static final int attestation_list = R.id.attestation_list;
}
