package com.dalvavio.smsec.plugin.scanner;

/**
 * Target activity of scan notifications.
 */
public class ScanNotificationActivity extends ScanActivity {

}
