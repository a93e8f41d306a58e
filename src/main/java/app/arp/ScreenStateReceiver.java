package app.arp;

import android.PowerRestrictionChecker;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.install.NetworkConfig;

import com.dalvavio.nge.networksec.arpdetection.service.ArpDetectionService;

/**
 * Pauses ARP detection while the screen is off and resumes it on screen on, but only in special
 * device mode. Outside that mode, screen changes leave detection alone.
 */
public class ScreenStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            // stop background scan if phone in special device mode
            if (PowerRestrictionChecker.isSpecialDeviceMode() && ArpDetectionService.isRunning(context)) {
                ArpDetectionService.stopDetection(context);
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            // restart background scan if phone in special device mode and background scan is enabled
            if (PowerRestrictionChecker.isSpecialDeviceMode() && NetworkConfig.isBackgroundScanEnabled(context)) {
                // The restart depends on the background-scan setting, not on whether this receiver
                // stopped detection earlier.
                ArpDetectionService.startDetection(context);
            }
        }
    }
}
