/*
 * Declares an empty final class with no members or behavior.
 */
package com.dalvavio.smsec.plugin.webfiltering;

public final class WebFilterHelper {
}
