package com.dalvavio.smsec.core.statistics.model;

import java.util.Date;

/**
 * Web filtering events of one day: malicious, warned, blocked and blacklisted pages.
 */
public class WebFilteringDayEntry {
    public final Date date;
    public final int malicious;
    public final int warn;
    public final int block;
    public final int blacklisted;

    public WebFilteringDayEntry(Date date, int malicious, int warn, int block, int blacklisted) {
        this.date = date;
        this.malicious = malicious;
        this.warn = warn;
        this.block = block;
        this.blacklisted = blacklisted;
    }
}
