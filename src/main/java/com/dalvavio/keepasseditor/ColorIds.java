package com.dalvavio.keepasseditor;

import com.dalvavio.smsec.R;

public final class ColorIds {

    public static final int background = R.color.kp_default_background;

    private ColorIds() {
    }
}
