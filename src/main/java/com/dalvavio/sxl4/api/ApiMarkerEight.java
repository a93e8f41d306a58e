/*
 * Declares an empty public final class with no fields, constructors or methods.
 */
package com.dalvavio.sxl4.api;

public final class ApiMarkerEight {
}
