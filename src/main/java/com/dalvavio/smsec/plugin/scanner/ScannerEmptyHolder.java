/*
 * Declares an empty final class with no fields or methods.
 */
package com.dalvavio.smsec.plugin.scanner;

public final class ScannerEmptyHolder {}
