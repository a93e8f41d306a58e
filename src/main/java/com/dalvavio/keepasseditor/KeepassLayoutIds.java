/*
 * Holds one fixed integer constant for a layout resource.
 */
package com.dalvavio.keepasseditor;

public final class KeepassLayoutIds {

    public static final int keepassCreateLayout = 2130903040;
}
