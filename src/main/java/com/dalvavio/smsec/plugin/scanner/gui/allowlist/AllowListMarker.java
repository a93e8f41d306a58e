package com.dalvavio.smsec.plugin.scanner.gui.allowlist;

/**
 * Empty final class with no members or behaviour of its own.
 */
public final class AllowListMarker {
}
