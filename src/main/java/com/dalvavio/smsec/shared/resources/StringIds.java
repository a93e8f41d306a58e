package com.dalvavio.smsec.shared.resources;

import com.dalvavio.smsec.R;

/** Resource ids (string) under the names the code reads; they point at the R fields. */
public final class StringIds {
    public static final int button_allow = R.string.button_allow;
    public static final int settings_exclude_data_saver_denial = R.string.settings_exclude_data_saver_denial;
    public static final int settings_exclude_data_saver_description = R.string.settings_exclude_data_saver_description;
    public static final int settings_exclude_data_saver_title = R.string.settings_exclude_data_saver_title;

    private StringIds() {
    }
}
