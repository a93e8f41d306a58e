package com.dalvavio.smsec.shared.resources;

import com.dalvavio.smsec.R;

/** Resource ids (drawable) under the names the code reads; they point at the R fields. */
public final class DrawableIds {
    public static final int ic_refresh_black_32dp = R.drawable.ic_refresh_black_32dp;

    private DrawableIds() {
    }
}
