package com.dalvavio.smsec.plugin.privacyadvisor60;

/**
 * This class doesn't contain anything.
 */
public final class PluginMarker {
}
