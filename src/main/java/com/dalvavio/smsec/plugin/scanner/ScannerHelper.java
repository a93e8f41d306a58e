package com.dalvavio.smsec.plugin.scanner;

/**
 * Scanner Helper class.
 */
public final class ScannerHelper {

}
