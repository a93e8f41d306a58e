/*
 * Provides an empty public final class with no fields or methods at all.
 */
package com.dalvavio.sxl4.api;

public final class ApiMarkerOne {
}
