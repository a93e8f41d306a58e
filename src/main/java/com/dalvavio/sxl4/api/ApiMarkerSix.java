/*
 * Defines an empty public final class that no other class can extend.
 */
package com.dalvavio.sxl4.api;

public final class ApiMarkerSix {
}
