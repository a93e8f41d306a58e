/*
 * Declares a public final class with an empty body and no members.
 */
package com.dalvavio.sxl4.api;

public final class ApiMarkerSeven {
}
