package com.dalvavio.smsec.plugin.privacyadvisor;

/**
 * menu resource ids of the privacy advisor.
 */
public final class PaMenuIds {
    public static final int help_menu = R.menu.help_menu;

    private PaMenuIds() {
    }
}
