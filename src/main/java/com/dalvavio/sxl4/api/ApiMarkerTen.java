/*
 * Declares a public final class with no state and no methods.
 */
package com.dalvavio.sxl4.api;

public final class ApiMarkerTen {
}
