/*
 * Declares an empty final class with no fields or methods.
 */
package com.dalvavio.smsec.plugin.webfiltering;

public final class WebFilterEmptyHolder {
}
