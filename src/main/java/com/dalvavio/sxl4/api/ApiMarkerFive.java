/*
 * Declares an empty public final class that has no members and cannot be subclassed.
 */
package com.dalvavio.sxl4.api;

public final class ApiMarkerFive {
}
