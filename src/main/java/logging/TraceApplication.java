/*
 * Base Application that sets up TraceLog and clears cache directories. Subclasses supply the
 * feature flag check and the preference writer. clearCaches() starts TraceLog, its handler, its
 * log directory and crash reporting, then deletes the internal and external caches.
 * configureLogging() then sets the log level from the debug state and ends by calling
 * Application.onCreate().
 */
package logging;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.dalvavio.smsec.core.smsectrace.SendTraceMail;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Abstract application class with initial static trace log handler.
 *
 */
public abstract class TraceApplication extends Application {

	private static final String TAG = "TraceApplication";

	/**
	 * Files or directories with these names are never deleted or entered, wherever they appear in
	 * the tree.
	 */
	private static final Set<String> protectedDirs = new HashSet<>(Arrays.asList("ssw_thumbnails", "ssw_encrytion","ssw_folderCache"));

	/**
	 * Deletes depth first, so children go before their parent. An entry named lib (any case) is
	 * kept, but a lib directory is still entered and emptied. Example: cache/lib/a.so is deleted
	 * while cache/lib remains, so deleting cache then fails and logs "delete failed.".
	 */
	private static void deleteRecursive(File path) {
		if (path != null) {

			if (path.isDirectory() && !protectedDirs.contains(path.getName())) {
				try {
					File[] files = path.listFiles();
					if (files != null) {
						for (File child : files) {
							deleteRecursive(child);
						}
					}
				} catch (Exception e) {
					TraceLog.logErrorWithTagAndThrowable(TAG, "unexpected exception deleting.", e);
				}


				if (!path.getName().equalsIgnoreCase("lib") && !protectedDirs.contains(path.getName())) {
						TraceLog.logDebugWithTag(TAG, "deleteRecursive: " + path.getName());
					if (!path.delete()) {
						TraceLog.logDebugWithTag(TAG, "delete failed.");
					}
				}
			} else if (!path.getName().equalsIgnoreCase("lib") && !protectedDirs.contains(path.getName())) {
				TraceLog.logDebugWithTag(TAG, "deleteRecursive: " + path.getName());
				if (!path.delete()) {
					TraceLog.logDebugWithTag(TAG, "delete failed.");
				}
			}
		}
	}

	/**
	 * Returns the application name for the given context
	 *
	 * @return the application name
	 */
	public static String getAppName(Context context) {
		final PackageManager pm = context.getApplicationContext().getPackageManager();
		ApplicationInfo ai;
		String appName = null;
		try {
			ai = pm.getApplicationInfo(context.getPackageName(), 0);
			// Uses the label from the package manager, or the package name if no ApplicationInfo
			// was returned.
			appName = (ai != null ? pm.getApplicationLabel(ai) : context.getApplicationInfo().packageName).toString();

		} catch (PackageManager.NameNotFoundException e) {
			// do nothing
		}

		// If the lookup threw, the fallback is the package name, then ApplicationInfo.name.
		if (appName == null) {
			appName = context.getApplicationInfo().packageName;
			if (appName == null) {
				appName = context.getApplicationInfo().name;
			}
		}

		return appName;
	}

	public abstract boolean isFlagEnabled(String flagName);

	/**
	 * Tests the FLAG_DEBUGGABLE bit of the given context's application.
	 */
	public static boolean isDebuggable(Context context) {
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0;
	}

	protected boolean isDebugBuild() {
		return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0;
	}

	public abstract void setPreference(String key, boolean value);

	/**
	 * Initializes the logging.
	 *
	 * @param forceDebug	true: set debug even in none-debug builds<br />
	 * 						false: don't change debug settings
	 */
	public void configureLogging(boolean forceDebug) {
		Context context = getApplicationContext();

		TraceLog.setTracePrefix(context.getApplicationInfo().packageName);

		// In debug, the "acra.enable" preference is written false, and in non-debug it is written
		// true.
		boolean debug = isDebugBuild() || forceDebug;
		setPreference("acra.enable", !debug);

		boolean verboseFlag = isFlagEnabled("verbose_trace");

		final int minLogLevel;
		// A trace file is created only in debug or when the verbose_trace flag is on; those cases
		// log from VERBOSE, and all others log from INFO.
		if (debug || verboseFlag) {
			TraceLog.createTraceFile(context, TraceLog.getTraceFileName());
			minLogLevel = Log.VERBOSE;
		} else {
			minLogLevel = Log.INFO;
		}
		TraceLog.setMinLevel(minLogLevel);
		TraceLog.setEnabled(true);

		try {
			// The version name is included only when the package lookup succeeds; otherwise the
			// same line is logged without it.
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);

			TraceLog.logInfoWithTag(context.getApplicationInfo().packageName, "loglevel is set to "
					+ minLogLevel
					+ ", debug mode is " + (debug ? "on" : "off")
					+ ", build is " + "release."
					+ " version is " + pInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			TraceLog.logInfoWithTag(context.getApplicationInfo().packageName, "loglevel is set to "
					+ minLogLevel
					+ ", debug mode is " + (debug ? "on" : "off")
					+ ", build is " + "release.");
		}

		SendTraceMail.clearLogDirectory(context, null);
		// This is the Application lifecycle callback, reached here at the end of configuration.
		super.onCreate();
	}

	@SuppressLint("ApplySharedPref")
	public void clearCaches() {
		Context context = getApplicationContext();
		// TraceLog and its handler are set up before any deletion, so the debug lines from
		// deleteRecursive have a handler.
		TraceLog.init(context);
		TraceLog.setLogHandler(this);// enable logging.
		TraceLog.setLogDirectory(TraceLog.getLogDirectory(context, "dalvavio_logs"));

		CrashReporter.init(this);

		// getExternalCacheDir() can return null, so each entry is checked before deletion.
		File[] dirs = {
				context.getExternalCacheDir() };

		for (File dir : dirs) {
			if (dir != null) {
				deleteRecursive(dir);
			}
		}
		deleteRecursive(context.getCacheDir());
	}
}
