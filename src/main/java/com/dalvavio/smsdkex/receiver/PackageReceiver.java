package com.dalvavio.smsdkex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsdkex.core.PolicyManager;

public class PackageReceiver extends BroadcastReceiver {

    /**
     * Returns the package name from an intent with a package action
     * like PACKAGE_ADDED.
     *
     * @param intent
     *         The intent
     *
     * @return String containing the package name the intent target.
     */
    public static String getPackageNameFromIntent(Intent intent) {

        // Example: "package:com.example.app" gives "com.example.app". Spaces are stripped first,
        // and null data gives "", never null.
        String data = intent.getDataString();
        if (data != null) {
            data = data.replace(" ", "");
            if (data.startsWith("package:")) {
                data = data.substring("package:".length());
            }
        } else {
            data = "";
        }
        return data;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            // A package is removed from the device.
            final boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            final String packageName = getPackageNameFromIntent(intent);
            // Acts only on a real uninstall of that package. A removal that is part of an update
            // (EXTRA_REPLACING true) is ignored.
            if (packageName.equals("com.dalvavio.mobilecontrol.client.android") && !replacing) {
                SdkPreferences.clearPreferences(context);

                // decommission the device
                final PolicyManager p =
                    PolicyManager.getInstance(context);
                p.triggerDecommission();
            }
        }
    }
}
