package com.dalvavio.keepasseditor;

import com.dalvavio.smsec.R;

public final class LayoutIds {

    public static final int activityKeepassCreate = R.layout.activity_keepass_create;

    private LayoutIds() {
    }
}
