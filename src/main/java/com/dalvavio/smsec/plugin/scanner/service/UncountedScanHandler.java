package com.dalvavio.smsec.plugin.scanner.service;

/**
 * Marks a scan handler whose finished scans are left out of the scan statistics.
 */
interface UncountedScanHandler {
}
