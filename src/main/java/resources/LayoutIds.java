package resources;

import com.dalvavio.smsec.R;

/** Resource ids (layout) under the names the code reads; they point at the R fields. */
public final class LayoutIds {
    public static final int activity_welcome_wizard_intro = R.layout.activity_welcome_wizard_intro;
    public static final int fragment_welcome_wizard_eula = R.layout.fragment_welcome_wizard_eula;

    private LayoutIds() {
    }
}
