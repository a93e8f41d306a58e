/*
 * Declares an empty public final class, with no fields, methods or explicit constructor.
 */
package com.dalvavio.sxl4.api;

public final class ApiMarkerTwo {
}
