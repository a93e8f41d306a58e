/*
 * Handles a broadcast whose intent data names a package, and drops that package from the stored
 * ZaldeTraConfig app list. It returns early when no config is built, the intent has no data or the
 * list is empty. The config is saved only when the package was listed.
 */
package com.dalvavio.smsec.plugin.jalberex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import app.protection.ZaldeTraConfig;

public class UninstallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		ConfigContainer configcontainer = ZaldeTraConfig.buildConfig(context);
		
		if (configcontainer == null) {
			return;
		}
		
		List<String> applist = configcontainer.getAppList();
		
		String result = intent.getDataString();
		if (result == null || applist == null || applist.size() == 0) {
			return;
		}
		
		// Strips the 8-character "package:" prefix, so "package:com.example.app" becomes
		// "com.example.app".
		int i = "package:".length();
		
		String pack = result.substring(i, result.length());
		
		if (applist.contains(pack)) {
			configcontainer.removeApp(pack);
			ZaldeTraConfig.saveConfig(context, configcontainer);
		}
	}
}
