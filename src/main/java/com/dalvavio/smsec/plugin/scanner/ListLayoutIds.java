package com.dalvavio.smsec.plugin.scanner;

import com.dalvavio.smsec.R;

/**
 * Row layouts of the quarantine list.
 */
public final class ListLayoutIds {
    public static final int cleanHeader = R.layout.quarantine_clean_header;
    public static final int quarantineItem = R.layout.quarantine_item;
    public static final int threatHeader = R.layout.quarantine_threat_header;
}
