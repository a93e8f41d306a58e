/*
 * Provides a public final class whose body declares nothing, so it has no members.
 */
package com.dalvavio.sxl4.api;

public final class ApiMarkerThree {
}
