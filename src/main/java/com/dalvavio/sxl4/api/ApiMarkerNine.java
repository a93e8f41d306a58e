/*
 * Declares a member-less public final class; it has only the implicit default constructor.
 */
package com.dalvavio.sxl4.api;

public final class ApiMarkerNine {
}
