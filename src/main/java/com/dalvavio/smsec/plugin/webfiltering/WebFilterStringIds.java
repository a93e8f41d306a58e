/*
 * Holds int constants; the two menu ids come from the generated R class, the other two are
 * hard-coded literals.
 */
package com.dalvavio.smsec.plugin.webfiltering;

import com.dalvavio.smsec.R;

public final class WebFilterStringIds {

    public static final int firstStringId = 2131623941;

    public static final int secondStringId = 2131623942;

    public static final int optionsMenu = R.menu.wf_settings_menu;

    public static final int selectionMenuId = R.menu.wf_selection_menu;
}
