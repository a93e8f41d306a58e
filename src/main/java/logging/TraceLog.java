/*
 * Writes app log messages to a private trace file and, under some conditions, to Android logcat,
 * using static state shared by all callers. Every log* and log*Formatted method funnels into
 * writeLog. writeLog drops messages below minLevel and builds the tag. It then appends a line
 * through writeToFile when the user is unlocked and file logging is enabled, and finally echoes
 * the message to logcat. writeToFile rotates the trace file once it grows past maxFileSize, and
 * createTraceFile starts each new file with a padded device and app header. Until a Context is
 * supplied through init, createTraceFile or resolveLogDirectory, isStorageReady is false and
 * messages reach logcat only.
 */
package logging;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.os.UserManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.WritableByteChannel;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.FilenameUtils;

public class TraceLog {

	/**
	 * Maps lowercase level names to Android priorities for setMinLevelByName; only these four
	 * names are known, and any other name falls back to INFO there.
	 */
	private static final Map<String, Integer> levelByName = new HashMap<>();

	static {
		levelByName.put("assert", Log.ASSERT);
		levelByName.put("error", Log.ERROR);
		levelByName.put("warn", Log.WARN);
		levelByName.put("info", Log.INFO);
	}

	private static String appPackageName = null;
	/**
	 * Rotation threshold in bytes, checked before each append; the file is rotated only once it is
	 * strictly larger than this.
	 */
	private static int maxFileSize = 10485000; // about 10 MB
	private static String tagPrefix = null;
	@SuppressLint("StaticFieldLeak")
	private static Context appContext = null;
	/**
	 * Messages with a priority below this are dropped by writeLog and logFormatted before any file
	 * or logcat output.
	 */
	private static int minLevel = Log.INFO;
	/**
	 * Gates file output through isStorageReady; createTraceFile clears it when it hits an
	 * IOException.
	 */
	private static boolean enabled = true;
	/**
	 * Together with debugBuild, gates only the logcat echo in writeLog; the file write does not
	 * depend on it.
	 */
	private static boolean traceEnabled = true;
	private static String traceFileName = "smsec.trace.acme.log";
	private static String crashFileName = "smsec.crash.acme.log";
	private static String sdkLogFileName = "sdkapp.acme.log";
	private static String logDirectory = null;
	private static TraceApplication logHandler = null;
	/**
	 * Set by init from FLAG_DEBUGGABLE; when true, writeLog echoes every level to logcat
	 * regardless of isLoggable.
	 */
	private static boolean debugBuild = false;

	/**
	 * Compresses source into dest with gzip and returns true on success; on any IOException it
	 * closes both ends and returns false so the caller can fall back to renaming.
	 */
	private static boolean gzipFile(File source, File dest){
		FileInputStream is = null;
		WritableByteChannel targetChannel = null;
		try{
			is = new FileInputStream(source);
			FileChannel sourceChannel = is.getChannel();
			targetChannel = Channels.newChannel(new GZIPOutputStream(new FileOutputStream(dest)));
			// transferTo may copy fewer bytes than asked, so the loop advances by the count
			// actually moved; a zero count stops it to avoid spinning forever.
			for (long i=0, l=sourceChannel.size(), j=0; i<l; i+=j){
				j = sourceChannel.transferTo(i, l-i, targetChannel);
				if (j==0) break;
			}
			is.close();
			targetChannel.close();
			// If the source cannot be deleted after copying, truncating it keeps the archived
			// content from being appended to again.
			if (!source.delete()) clearFile(source);
			return true;
		}catch(IOException e){
			try {
				if (is != null) is.close();
			} catch (IOException ignored) {
			}
			try {
				if (targetChannel != null) targetChannel.close();
			} catch (IOException ignored) {
			}
			// Removes the partial archive so a broken .gz is not left next to the live file.
			dest.delete();
		}
		return false;
	}

	/**
	 * Truncates the file by opening it without append and writing a single newline; one byte is
	 * below createTraceFile's two-byte threshold, so the next createTraceFile call writes a fresh
	 * header.
	 */
	static void clearFile(File file) {
		try {
			if (file != null && file.exists()) {
				FileOutputStream outputStream = new FileOutputStream(file);
				try {
					FileWriter fw = new FileWriter(outputStream.getFD());
					fw.write('\n');
					fw.close();
				} finally {
					outputStream.close();
				}
			} else {
				// This notice goes through writeLog, so it may itself be appended to the trace
				// file.
				TraceLog.logErrorWithTag("Acme", "file does not exist, nothing to clear.");
			}
		} catch (IOException e) {
			Log.e("Acme", "Error cannot create empty file " + getTraceFileName() + '.', e);
		}
	}

	/**
	 * Synchronized so that rotation and appends from several threads do not interleave; each call
	 * resolves the directory, repairs or rotates the file if needed, then appends one line and an
	 * optional exception line.
	 */
	protected static synchronized void writeToFile(String tag, String msg, int level, Throwable e) {
		// Indexed by Android priority: VERBOSE 2 gives 'V', INFO 4 gives 'I', ASSERT 7 gives 'A';
		// indices 0 and 1 are not priorities and map to a space.
		char[] levelCharMap = new char[]{' ', ' ', 'V', 'D', 'I', 'W', 'E', 'A'};
		BufferedWriter bufferedWriter = null;

		try {
			// FilenameUtils.getName strips any directory part of the configured name, so the file
			// lands directly in the resolved log directory.
			File file = new File(resolveLogDirectory(appContext),
					FilenameUtils.getName(getTraceFileName()));

			// A directory with the trace file's name blocks the file, so delete it. If that fails,
			// the logger is useless anyway.
			if (file.exists() && file.isDirectory()) {
				if (file.delete()) {
					createTraceFile(appContext, getTraceFileName());
				} else {
					Log.e("Acme", "deleting blocking folder failed.");
				}
			}

			// If the trace file is bigger than maxFileSize bytes backup the trace file
			if (file.exists()) {
				if (file.length() > maxFileSize) {
					boolean traceFileDeleted, traceZipDeleted, traceZipGzDeleted;
					// Rotation makes room for one backup by removing the previous plain, zip and
					// gz backups before the current file is archived.
					File oldLog = new File(resolveLogDirectory(appContext), getTraceFileName() + ".old.acme.log");
					traceFileDeleted = !oldLog.exists() || oldLog.delete();
					File old = new File(resolveLogDirectory(appContext), getTraceFileName() + ".old.zip");
					// Each flag takes the previous flag's value when its file is absent, so the
					// final flag reflects the deletion of the last backup that existed, or true
					// when none existed.
					traceZipDeleted = old.exists() ? old.delete() : traceFileDeleted;
					old = new File(resolveLogDirectory(appContext), getTraceFileName() + ".old.gz");
					traceZipGzDeleted = old.exists() ? old.delete() : traceZipDeleted;
					if (traceZipGzDeleted) {
						// try to compress the file, else rename it, else delete it
						if (!gzipFile(file, old) && !file.renameTo(oldLog) && !file.delete()) {
							Log.e(tag, "Error cannot rename trace file" + getTraceFileName() + " in app folder.");
							clearFile(file);
						}
					} else {
						Log.e(tag, "Error cannot delete old trace file" + getTraceFileName() + ".old in app folder.");
						clearFile(file);
					}

					// Writes a fresh header into the now missing or truncated file before the
					// message is appended below.
					createTraceFile(appContext, getTraceFileName());
				}
			} else {
				createTraceFile(appContext, getTraceFileName());
			}

			// Opened in append mode for each message and closed afterwards, so no handle is held
			// between calls.
			FileWriter fileWriter = new FileWriter(file, true);
			bufferedWriter = new BufferedWriter(fileWriter, 8192);
			// Produces one line of the form "tag; yyyy/MM/dd HH:mm:ss; I; message".
			bufferedWriter.write(tag + "; " + getCurrentTime() + "; " + levelCharMap[level] + ';' + ' ' + msg);
			bufferedWriter.newLine();
			if (e != null) {
				bufferedWriter.write("Exception: " + e.toString());
				bufferedWriter.newLine();
			}
			bufferedWriter.close();
			fileWriter.close();
		} catch (IOException ex) {
			Log.e(tag, "Error cannot create file " + getTraceFileName() + " in app folder." + ex);
		} catch (OutOfMemoryError outOfMemoryError) {
			Log.e(tag, "Memory shortage while copying log to file " + outOfMemoryError.getMessage());
		} finally {
			if (bufferedWriter != null) {
				try {
					bufferedWriter.close();
				} catch (IOException e1) {
					TraceLog.logErrorWithThrowable("Cleanup of IOstream really failed.", e1);
				}
			}
		}
	}

	@SuppressLint("WorldReadableFiles")
	@SuppressWarnings("ResultOfMethodCallIgnored")
	public static void createTraceFile(Context context, String fileName) {
		// Before the user unlocks the device, the app's files directory cannot be used, so nothing
		// is created.
		if (!isUserUnlocked(context)) {
			// The trace file is not created until the user has unlocked the device.
			return;
		}
		if (appContext == null) {
			// Stores the caller's context as given, unlike init, which stores the application
			// context.
			appContext = context;
		}
		BufferedWriter buffOut = null;
		try {
			File file = new File(resolveLogDirectory(appContext), FilenameUtils.getName(fileName));

			// A directory with the trace file's name blocks the file, so delete it. If that fails,
			// the logger is useless anyway.
			if (file.exists() && file.isDirectory()) {
				if (!file.delete()) {
					Log.e("Acme", "deleting blocking folder failed.");
				}
			}

			// A file of more than two bytes already has a header, so don't write another one
			// on app restarts.
			if (file.exists() && file.length() > 2) {
				// Reported through logInfo, so this note is itself appended to the existing file
				// when storage is ready.
				logInfo("Trace file '" + fileName + "' already exists. ");
			} else {
				// mkdirs also returns false when the directory already exists, so false here does
				// not by itself mean failure.
				Log.v("Acme", "calling mkdirs returned " + (file.getParentFile().mkdirs() ? "true" : "false"));
				//noinspection IOResourceOpenedButNotSafelyClosed
				FileOutputStream fileOutputStream = new FileOutputStream(file);
				FileWriter writer = new FileWriter(fileOutputStream.getFD());
				buffOut = new BufferedWriter(writer, 8192);

				// touch file, when the application started
				StringBuilder fileContent = new StringBuilder();
				fileContent.append("Tracefile touched (app started or preference toggled) at ").append(getCurrentTime()).append("\n");
				fileContent.append("This is ").append(fileName).append("\n");

				fileContent.append("OS Version: ").append(System.getProperty("os.version"))
						.append('(').append(Build.VERSION.INCREMENTAL).append(")\n");
				fileContent.append("OS API Level: ").append(Build.VERSION.SDK_INT)
						.append(" (").append(Build.VERSION.RELEASE).append(")\n");

				fileContent.append("Device: ").append(Build.DEVICE).append(", Model (Product): ")
						.append(Build.MODEL).append(" (").append(Build.PRODUCT).append(")\n");

				fileContent.append("Manufacturer: ").append(Build.MANUFACTURER)
						.append(", Base_OS (Release, Product): ").append(Build.VERSION.BASE_OS)
						.append(" (").append(Build.VERSION.RELEASE).append(", ").append(Build.VERSION.INCREMENTAL)
						.append(")\n");

				if (appContext != null) {
					DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
					fileContent.append("Display (px): ").append(metrics.widthPixels)
							.append(" wide and ").append(metrics.heightPixels)
							.append(" high. ").append(metrics.densityDpi)
							.append(" densityDpi \n");

					Configuration configuration = appContext.getResources().getConfiguration();

					fileContent.append("Display (dp): ").append(configuration.screenWidthDp)
							.append(" wide and ").append(configuration.screenHeightDp)
							.append(" high. Font scale = ").append(configuration.fontScale)
							.append("\n");

					androidx.core.os.LocaleListCompat localeList = androidx.core.os.ConfigurationCompat.getLocales(appContext.getResources().getConfiguration());
					// Lists the first locale, then the others separated by commas, in preference
					// order.
					fileContent.append("Locale: ").append(localeList.get(0));
					for (int i = 1; i < localeList.size(); i++) {
						fileContent.append(", ").append(localeList.get(i));
					}
					fileContent.append(" \n");

					try {
						PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
						fileContent.append("Acme App (version, build): ").append(packageInfo.packageName)
								.append(" (").append(packageInfo.versionName).append(", ")
								.append(appinfo.PackageInfoVersions.getVersionCode(packageInfo)).append(")\n");
						// Times are milliseconds since the epoch as PackageInfo gives them; the
						// update time is shown only when it is later than the install time.
						if (packageInfo.lastUpdateTime > packageInfo.firstInstallTime) {
							fileContent.append("Installed (updated): ").append(packageInfo.firstInstallTime)
									.append(" (").append(packageInfo.lastUpdateTime).append(')');
						} else {
							fileContent.append("Installed: ").append(packageInfo.firstInstallTime);
						}
					} catch (PackageManager.NameNotFoundException nnfe) {
						fileContent.append("Acme App unknown: ").append(nnfe.getMessage()).append("\n");
					}
				}

				// pad the header to 568 chars
				if (fileContent.length() <= 568) {
					fileContent.append(String.valueOf(new char[568 - fileContent.length()]).replace('\0', ' '));
				}

				fileContent.append("\n\n");
				// The header is written straight to the stream as UTF-8 bytes.
				fileOutputStream.write(fileContent.toString().getBytes(StandardCharsets.UTF_8));

				fileOutputStream.close();
			}
		} catch (IOException ex) {
			// in case an exception is thrown (e.g. device storage is full)
			// disable all persistent logging to avoid further errors
			if (appContext != null) {
				// Points logDirectory at the default acme_logs folder under filesDir and creates
				// it; file logging is then switched off.
				setLogDirectory(getLogDirectory(appContext, null));
			}
			TraceLog.setEnabled(false);
			Log.e("Acme", "Error cannot create file " + getTraceFileName() + " in app folder.", ex);
		} finally {
			if (buffOut != null) {
				try {
					buffOut.close();
				} catch (IOException ex) {
					Log.e("Acme", "Cleanup of IOstream really failed.", ex);
				}
			}
		}
	}

	/**
	 * Keeps only the first non-null context, as its application context, and derives debugBuild
	 * from it; later calls only emit the debug line.
	 */
	public static void init(Context context){
		if (appContext == null && context != null) {
			appContext = context.getApplicationContext();
			debugBuild = (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0;
		}
		Log.d("Acme", "Acme Trace initialized.");
	}

	public static void logVerbose(String message) {
		// The untagged variants pass an empty tag, which writeLog replaces with tagPrefix or
		// "Acme".
		writeLog("", message, Log.VERBOSE, null);
	}

	public static void logVerboseWithTag(String tag, String message) {
		writeLog(tag, message, Log.VERBOSE, null);
	}

	public static void logVerboseWithTagAndThrowable(String tag, String message, Throwable throwable) {
		writeLog(tag, message, Log.VERBOSE, throwable);
	}

	public static void logDebug(String message) {
		writeLog("", message, Log.DEBUG, null);
	}

	public static void logDebugWithTag(String tag, String message) {
		writeLog(tag, message, Log.DEBUG, null);
	}

	public static void logDebugWithTagAndThrowable(String tag, String message, Throwable throwable) {
		writeLog(tag, message, Log.DEBUG, throwable);
	}

	public static void logDebugWithThrowable(String message, Throwable throwable) {
		writeLog("", message, Log.DEBUG, throwable);
	}

	public static void logInfo(String message) {
		writeLog("", message, Log.INFO, null);
	}

	public static void logInfoWithTag(String tag, String message) {
		writeLog(tag, message, Log.INFO, null);
	}

	public static void logInfoWithThrowable(String message, Throwable throwable) {
		writeLog("", message, Log.INFO, throwable);
	}

	public static void logWarn(String message) {
		writeLog("", message, Log.WARN, null);
	}

	public static void logWarnWithTag(String tag, String message) {
		writeLog(tag, message, Log.WARN, null);
	}

	public static void logWarnWithTagAndThrowable(String tag, String message, Throwable throwable) {
		writeLog(tag, message, Log.WARN, throwable);
	}

	public static void logWarnWithThrowable(String message, Throwable throwable) {
		writeLog("", message, Log.WARN, throwable);
	}

	public static void logError(String message) {
		writeLog("", message, Log.ERROR, null);
	}

	public static void logErrorWithTag(String tag, String message) {
		writeLog(tag, message, Log.ERROR, null);
	}

	public static void logErrorWithTagAndThrowable(String tag, String message, Throwable throwable) {
		writeLog(tag, message, Log.ERROR, throwable);
	}

	public static void logErrorWithThrowable(String message, Throwable throwable) {
		writeLog("", message, Log.ERROR, throwable);
	}

	public static void logErrorFormattedWithThrowable(String tag, String format, Throwable throwable,
			Object... argList) {
		logFormatted(Log.ERROR, tag, format, throwable, argList);
	}

	public static void logDebugFormatted(String tag, String format, Object... argList) {
		logFormatted(Log.DEBUG, tag, format, null, argList);
	}

	public static void logWarnFormatted(String tag, String format, Object... argList) {
		logFormatted(Log.WARN, tag, format, null, argList);
	}

	public static void logErrorFormatted(String tag, String format, Object... argList) {
		logFormatted(Log.ERROR, tag, format, null, argList);
	}

	public static void logFormatted(int priority, String tag, String format, Throwable throwable,
			Object... argList) {
		// Checking the level before String.format avoids formatting messages that would be
		// dropped; writeLog checks the level again.
		if (priority < getMinLevel()) {
			return;
		}

		writeLog(tag, String.format(format, argList), priority, throwable);
	}

	/**
	 * Central path for all log methods: it filters by minLevel, normalises the tag, appends to the
	 * trace file when storage is ready, and then decides on the logcat echo.
	 */
	private static void writeLog(String tag, String msg, int msg_type, Throwable throwable) {
		if (msg_type >= getMinLevel()) {
			if (tag != null && !tag.isEmpty()) {
				// With prefix "App" and tag "Net", 3 + 3 is at most 21, so the tag becomes "App:
				// Net"; when the sum exceeds 21, the tag is used alone and cut to 22 characters.
				if (tagPrefix == null || tag.length() +  tagPrefix.length() > 22 - 1) {
					if (tag.length() > 22) {
						tag = tag.substring(0,22);
					}
				} else {
					tag = tagPrefix + ": " + tag;
				}
			} else { // no tag
				if (tagPrefix != null && !tagPrefix.isEmpty()) {
					tag = tagPrefix;
				} else {
					tag = "Acme";
				}
			}

			// The file write depends only on unlock state and enabled, not on traceEnabled.
			if (isStorageReady(appContext)) {
				writeToFile(tag, msg, msg_type, throwable);
			}

			if (isTraceEnabled() || debugBuild) {
				// Outside debug builds, only ERROR and ASSERT reach logcat, and only if isLoggable
				// allows the tag at that level.
				if ((Log.isLoggable(tag, msg_type) && msg_type >= Log.ERROR) || debugBuild) {
					if (throwable == null) {
						switch (msg_type) {
							case Log.INFO:
								Log.i(tag, msg);
								break;
							case Log.DEBUG:
								Log.d(tag, msg);
								break;
							case Log.WARN:
								Log.w(tag, msg);
								break;
							case Log.ERROR:
								Log.e(tag, msg);
								break;
							case Log.VERBOSE:
								Log.v(tag, msg);
								break;
							case Log.ASSERT:
								Log.println(Log.ASSERT, tag, msg);
								break;
							default: // any other level is logged as a warning
								Log.w(tag, msg);
								break;
						}
					} else {
						switch (msg_type) {
							case Log.INFO:
								Log.i(tag, msg, throwable);
								break;
							case Log.DEBUG:
								Log.d(tag, msg, throwable);
								break;
							case Log.WARN:
								Log.w(tag, msg, throwable);
								break;
							case Log.ERROR:
								Log.e(tag, msg, throwable);
								break;
							case Log.VERBOSE:
								Log.v(tag, msg, throwable);
								break;
							case Log.ASSERT:
								// Log.println has no throwable overload, so the stack trace is
								// appended to the message text.
								Log.println(Log.ASSERT, tag, msg + Log.getStackTraceString(throwable));
								break;
							default: // any other level is logged as a warning
								Log.w(tag, msg, throwable);
								break;
						}
					}
				}
			}
		}
	}

	/***
	 * Will report an exception.
	 * If adb is enabled and the app is not from the play store
	 * the exception will be thrown at once. If not it is logged
	 * as an error.
	 */
	public static void reportException(Exception ex) {
		reportExceptionWithMessage(null, ex);
	}

	/**
	 * Reads the global ADB setting and the installer package; without a context, both keep their
	 * defaults, so the exception is logged rather than thrown.
	 */
	public static void reportExceptionWithMessage(String msg, Exception ex) {
		boolean isAdbEnabled = false;
		boolean isAppFromPlayStore = true;

		if (hasContext()) {
			isAdbEnabled = (Settings.Global.getInt(getContext().getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1);
			String installingStore = getContext().getPackageManager().getInstallerPackageName(getContext().getPackageName());
			// A null installer name, as for sideloaded apps, does not equal the Play Store
			// package, so it counts as not from the store.
			isAppFromPlayStore = "com.android.vending".equals(installingStore);
		}

		// Throws only when ADB is on and the app was not installed from the Play Store, wrapping
		// the exception in an unchecked RuntimeException.
		if (isAdbEnabled && !isAppFromPlayStore) {
			if (msg == null) {
				throw new RuntimeException(ex);
			} else {
				throw new RuntimeException(msg, ex);
			}
		} else {
			// Logged at ERROR under a fixed tag; msg may be null here when called through
			// reportException.
			TraceLog.logErrorWithTagAndThrowable("ShouldNeverHappenEx", msg, ex);
		}
	}

	public static boolean hasContext() {
		return appContext != null;
	}

	public static Context getContext() {
		return appContext;
	}

	public static synchronized int getMinLevel() {
		return minLevel;
	}

	public static synchronized void setMinLevel(int level) {
		minLevel = level;
	}

	public static synchronized void setMinLevelByName(String level) {
		// Lowercasing with the English locale keeps names such as "info" matching under locales
		// with different case rules.
		Integer mappedLevel = levelByName.get(level.toLowerCase(Locale.ENGLISH));
		setMinLevel(mappedLevel == null ? Log.INFO : mappedLevel);
	}

	public static synchronized void setEnabled(boolean enable) {
		enabled = enable;
	}

	public static void setLogHandler(TraceApplication logHandler) {
		TraceLog.logHandler = logHandler;
	}

	public static synchronized void setTracePrefix(String prefix) {
		setTraceFileName(prefix, true);
	}

	public static synchronized void setTraceFileName(String fileName, boolean isPrefix) {
		// With isPrefix true, "app" becomes "app.trace.acme.log"; otherwise the name is used as
		// given.
		traceFileName = isPrefix ? fileName + ".trace.acme.log" : fileName;
	}

	public static synchronized void setCrashLogPrefix(String prefix) {
		crashFileName = prefix + ".crash.acme.log";
	}

	public static String getTraceFileName() {
		return traceFileName;
	}

	public static String getCrashLogFileName() {
		return crashFileName;
	}

	public static String getSdkLogFileName() {
		return sdkLogFileName;
	}

	@SuppressLint("SimpleDateFormat")
	public static String getCurrentTime() {
		// A new formatter is built on each call because SimpleDateFormat instances are not safe to
		// share across threads.
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
		Date date = new Date();
		return dateFormat.format(date);
	}

	public static String getLogDirectory(Context context, String folderName) {
		if (folderName == null || folderName.isEmpty()){
			folderName = "acme_logs";
		}
		// Yields "<filesDir>/acme_logs/" for a null or empty folder name, always with a trailing
		// separator.
		return context.getFilesDir().getAbsolutePath() + File.separator + folderName + File.separator;
	}

	public static String getDefaultLogDirectory() {
		// The fixed path is returned only while no directory has been set; it returns null when
		// both are unavailable.
		if (logDirectory == null && Environment.getDataDirectory() != null) {
			return Environment.getDataDirectory().getAbsolutePath() + File.separator +
					"data" + File.separator + "com.acme.smsec" + File.separator + "files";
		}

		return logDirectory;
	}

	public static void setLogDirectory(String logDirectory) {
		TraceLog.logDirectory = logDirectory;
		File logDirectoryFile = new File(logDirectory);
		// A plain file occupying the path is removed first so that mkdirs can create the
		// directory.
		if (logDirectoryFile.exists() && !logDirectoryFile.isDirectory()) {
			if (!logDirectoryFile.delete()) {
				logDebugWithTag("Acme", "delete failed.");
			}
		}

		if (!logDirectoryFile.exists() && !logDirectoryFile.mkdirs()) {
			logDebugWithTag("Acme", "mkdir failed.");
		}
	}

	public static String resolveLogDirectory(Context context) {
		if (appContext == null) {
			appContext = context;
		}

		if (appPackageName == null && appContext != null) {
			appPackageName = appContext.getApplicationInfo().packageName;
		}
		// The cached directory is recomputed when unset or when it does not contain the package
		// name; with a context it becomes filesDir/acme_logs and is cached.
		if (logDirectory == null || (appPackageName != null && !logDirectory.contains(appPackageName))) {
			if (appContext == null) {
				// Without any context, a path under the data directory is built from the package
				// name and is not cached.
				return Environment.getDataDirectory().getAbsolutePath() + File.separator + "data" +
						File.separator + appPackageName + File.separator + "files";
			} else {
				logDirectory = getLogDirectory(appContext, "acme_logs");
				return logDirectory;
			}
		} else {
			return logDirectory;
		}
	}

	/**
	 * Writes the message at INFO to the file and to logcat, bypassing minLevel, traceEnabled and
	 * tag handling.
	 */
	protected static void logVirusTest(String virusInfo) {
		final String tag = "SMSEC_VIRUS_QA";
		if (isStorageReady(appContext)) {
			writeToFile(tag, virusInfo, Log.INFO, null);
		}

		Log.i(tag, virusInfo);
	}

	public static boolean isTraceEnabled(){
		return traceEnabled;
	}

	/**
	 * A null context or a missing UserManager counts as locked, which keeps every file operation
	 * off.
	 */
	private static boolean isUserUnlocked(Context context){
		if (context == null){
			return false;
		}

		boolean isUnlocked;
		UserManager userManager = (UserManager)context.getSystemService(Context.USER_SERVICE);
		if (userManager != null){
			isUnlocked = userManager.isUserUnlocked();
		} else {
			isUnlocked = false;
		}
		return isUnlocked;
	}

	public static boolean isStorageReady(Context context){
		// File logging needs both an unlocked user and the enabled flag.
		return isUserUnlocked(context) && enabled;
	}
}
