package com.dalvavio.keepasseditor;

import com.dalvavio.smsec.R;

public final class Drawables {

    public static final int headerImage = R.drawable.db_keepass;

    private Drawables() {
    }
}
