/*
 * Holds one fixed integer constant for a string resource.
 */
package com.dalvavio.keepasseditor;

public final class KeepassStringIds {

    public static final int keepassStringRes = 2131623943;
}
