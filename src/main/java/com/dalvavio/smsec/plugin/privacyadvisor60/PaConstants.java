package com.dalvavio.smsec.plugin.privacyadvisor60;

/**
 * Declares an empty final class with no fields or methods.
 */
public final class PaConstants {
}
