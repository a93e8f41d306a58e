package com.dalvavio.smsec.shared.uiresources;

import com.dalvavio.smsec.R;

/** Resource ids (string) under the names the code reads; they point at the R fields. */
public final class UiStringIds {
    public static final int pa_object_detail_activity_subtitle = R.string.pa_object_detail_activity_subtitle;

    private UiStringIds() {
    }
}
