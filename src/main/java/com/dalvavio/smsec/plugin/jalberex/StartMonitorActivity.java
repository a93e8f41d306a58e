/*
 * Runs briefly and shows nothing of its own. If the launching intent asks, it sends the user to
 * the system prompt for ignoring battery optimizations, unless the app is already exempt. It then
 * starts MonitorService when the watchdog reports it is not running and the power checker reports
 * battery use as unrestricted. It finishes in every case.
 */
package com.dalvavio.smsec.plugin.jalberex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;

import com.dalvavio.smsec.plugin.jalberex.monitor.MonitorService;

import android.PowerRestrictionChecker;

import app.protection.StyleResIds;

import jalberex.JalbeRexWatchdog;

public class StartMonitorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the window is created with it.
        setTheme(StyleResIds.startMonitorTheme);
        super.onCreate(savedInstanceState);

        boolean requestIgnoreBatteryOptimizations = false;

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra reads as false, so no prompt is shown unless the caller asks for
            // one.
            requestIgnoreBatteryOptimizations = intent.getBooleanExtra("requestPermission", false);
        }

        if (requestIgnoreBatteryOptimizations) {

            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            // A null PowerManager counts as not exempt, so the prompt is still shown.
            boolean isIgnoringBatteryOptimizations = powerManager != null
                    && powerManager.isIgnoringBatteryOptimizations(getPackageName());

            if (!isIgnoringBatteryOptimizations) {
                Intent batteryOptimizationsIntent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                batteryOptimizationsIntent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(batteryOptimizationsIntent);
            }
        }

        if (!JalbeRexWatchdog.isServiceRunning(this, getPackageName(), "com.dalvavio.smsec.plugin.jalberex.monitor.MonitorService")) {

            if (PowerRestrictionChecker.isBatteryUnrestricted(this)) {

                Log.w("JalbeRex", "Monitor Service is NOT running, starting it");
                startService(new Intent(this, MonitorService.class).setAction("Start_MonitorService"));

            } else {
                // Nothing is retried here; the service stays stopped until this activity runs
                // again.
                Log.e("JalbeRex", "Unable to start Monitor Service.");
            }
        }

        finish();
    }
}
