/*
 * Defines a public final class whose body is empty, holding no state or behaviour.
 */
package com.dalvavio.sxl4.api;

public final class ApiMarkerFour {
}
