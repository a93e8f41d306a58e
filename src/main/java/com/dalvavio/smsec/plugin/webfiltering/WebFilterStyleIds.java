/*
 * Holds int constants: two hard-coded literals and a plurals id taken from the generated R class.
 */
package com.dalvavio.smsec.plugin.webfiltering;

import com.dalvavio.smsec.R;

@SuppressWarnings("unused")
public final class WebFilterStyleIds {

    public static final int firstStyleId = 2131755045;

    public static final int secondStyleId = 2131755046;

    public static final int selectedItemsPluralId = R.plurals.wf_selected_items;
}
