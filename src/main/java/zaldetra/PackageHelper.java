/*
 * Static package-manager helpers for the protection code: finding an app's launcher class,
 * checking whether a package is installed, killing an app's background processes, launching an
 * app, and collecting the system apps to protect. getProtectedApps scans the installed packages
 * and keeps system packages outside excludedPackages that request the force-stop or
 * restart-packages permission. It maps each one, by package name, to a JalbeRex entry. Platform
 * failures are absorbed here: lookups fall back to a default value, and launch or kill errors are
 * only logged.
 */
package zaldetra;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.dalvavio.appprotectengine.interfaces.ProtectedApp;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PackageHelper {

	public static String getLauncherActivity(Context ctx, String packageName) {
		final PackageManager packageManager = ctx.getPackageManager();
		Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
		// A null launch intent means the package has no launchable activity; the package name is
		// then returned in place of a class name, so callers still get a usable string.
		if (launchIntent != null) {
			ComponentName executed = launchIntent.getComponent();
			return executed.getClassName();
		}
		// if you don't know the class name, return the package name instead
		return packageName;
	}
	
	public static boolean isInstalled(Context ctx, String pkg) {
		final PackageManager pm = ctx.getPackageManager();
		// An unknown package throws NameNotFoundException, which is swallowed and falls through to
		// the false result.
		try {
			ApplicationInfo app = pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
			if (app != null) {
				// App is installed!
				return true;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return false;
	}
	
	private static boolean isSystemApp(Context ctx, String pkg) {
		ApplicationInfo ai = null;
		try {
			ai = ctx.getPackageManager().getApplicationInfo(pkg, 0);
		} catch (PackageManager.NameNotFoundException ex) {
			// An unknown package counts as a system app here, so it passes the system-app test in
			// getProtectedApps.
			return true;
		}
		return (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}
	
	public static void killBackgroundProcesses(final Context context, final String packageName) {
	    try {
	        // Any failure, such as a SecurityException when the kill permission is missing, is
	        // caught and logged, so the blocking flow carries on.
	        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	        activityManager.killBackgroundProcesses(packageName);
	    } catch (Exception e) {
	        Log.e("APP Protection", "Failed to kill background processes.", e);
	    }
	}
	
	public static Map<String, ProtectedApp> getProtectedApps(Context ctx) {
		List<String> excludedlist = Arrays.asList(excludedPackages);
		final PackageManager pm = ctx.getPackageManager();
		Map<String, ProtectedApp> protectedApps = new HashMap<String, ProtectedApp>();
		// GET_PERMISSIONS is needed so that requestedPermissions is filled in; without it no
		// package could match the permission test below.
		List<PackageInfo> apps = pm.getInstalledPackages(PackageManager.GET_PERMISSIONS | PackageManager.GET_META_DATA);
		for (PackageInfo packageInfo : apps) {
			if (isSystemApp(ctx, packageInfo.packageName) &&
				!excludedlist.contains(packageInfo.packageName)) {
				String[] perms = packageInfo.requestedPermissions;
				// A package that requests no permissions has a null array and is skipped.
				if (perms != null) {
					for (String perm : perms) {
						if (perm.equals("android.permission.FORCE_STOP_PACKAGES") ||
							perm.equals("android.permission.RESTART_PACKAGES")) {
							protectedApps.put(packageInfo.packageName, ProtectedApp.createJalbeRexEntry(packageInfo.packageName));
							// One matching permission is enough, and break stops the scan of that
							// package's remaining permissions.
							break;
						}
					}
				}
			}
		}
		return protectedApps;
	}
	
	public static void launchApp(Context ctx, final String packageName)
	{
		try {
			// Any exception from starting the activity, for example when the package has no launch
			// intent, is logged instead of reaching the watchdog loop.
			ctx.startActivity(ctx.getPackageManager().getLaunchIntentForPackage(packageName));
		} catch (Exception e) {
			Log.e("APP Protection", "Authorized app did not start. Launch App " + packageName);
		}
	}
	
	
	/**
	 * Packages that getProtectedApps never adds, even when they are system apps requesting the
	 * force-stop permissions.
	 */
	private static final String[] excludedPackages = {
		"com.android.mms",
		"com.android.settings",
		"com.android.email",
		"com.sec.android.app.launcher",
		"com.android.systemui",
		"com.miui.home"
	};
}
