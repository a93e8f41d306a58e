package resources;

import com.dalvavio.smsec.R;

/** Resource ids (color) under the names the code reads; they point at the R fields. */
public final class ColorIds {
    public static final int activationHeader = R.color.activation_header;
    public static final int compliant = R.color.compliant;
    public static final int headerIconTint = R.color.header_icon_tint;
    public static final int nonCompliant = R.color.non_compliant;
    public static final int primary_blue = R.color.primary_blue;
    public static final int tabs_background = R.color.tabs_background;

    private ColorIds() {
    }
}
