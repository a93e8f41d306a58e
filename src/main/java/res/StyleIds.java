package res;

import com.dalvavio.smsec.R;

/** Resource ids (style) under the names the code reads; they point at the R fields. */
public final class StyleIds {
    public static final int requirementTitle = R.style.requirement_title;

    private StyleIds() {
    }
}
