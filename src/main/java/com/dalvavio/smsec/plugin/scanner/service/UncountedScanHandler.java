package com.dalvavio.smsec.plugin.scanner.service;

/**
 * Marks a scan handler that records the results of its finished scans itself, so ScanHandler
 * leaves them out of the statistics it records at a scan's end.
 */
interface UncountedScanHandler {
}
