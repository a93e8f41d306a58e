/*
 * Holds the ids of the scanner, allow-list and allow-list action menus, plus three string ids
 * given as literal integers.
 */
package com.dalvavio.smsec.plugin.scanner;

public final class MenuIds {

	public static final int scannerMenu = com.dalvavio.smsec.R.menu.scanner_menu;
	public static final int allowListMenu = com.dalvavio.smsec.R.menu.allow_list_menu;
	public static final int allowListActionMenu = com.dalvavio.smsec.R.menu.allow_list_action_menu;

	public static final int stringIdC = 2131623949;
	public static final int stringIdA = 2131623936;
	public static final int stringIdB = 2131623937;
}
