/*
 * Holds menu resource ids; the activity inflates settingsMenu for its options menu.
 */
package com.dalvavio.smsec.plugin.securityadvisor;

public final class MenuIds {

    public static final int settingsMenu = 2131623941;
    public static final int help_menu = R.menu.help_menu;
}
