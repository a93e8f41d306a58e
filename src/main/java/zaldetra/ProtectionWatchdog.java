/*
 * Singleton watchdog that polls usage statistics for the foreground app and shows an unlock or
 * launch screen for tracked apps and protected activities that are not yet authorized.
 * restartOrRun starts runWatchdog on the calling thread; if a run is already active, it releases
 * watchdogSemaphore, so the running loop reloads its configuration and begins a fresh pass. Each
 * pass of watchdogLoop reads the foreground package and activity, waits out screen-off and
 * lock-screen periods, and checks the app against the ProtectionConfig maps. The previous package
 * and activity are kept so that a refused app can be replaced by the last allowed one.
 * Authorizations live in AuthorizationCache and LastAuthorizedStore, and both are cleared when the
 * screen comes back on.
 */
package zaldetra;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Build;
import android.os.PowerManager;

import app.protect.AuthorizationCache;
import app.protect.LastAuthorizedStore;
import com.dalvavio.appprotectengine.interfaces.AppCategorization;
import com.dalvavio.appprotectengine.interfaces.JalbeRexMode;
import com.dalvavio.appprotectengine.interfaces.IZaldeTraFactory;
import com.dalvavio.appprotectengine.interfaces.PackageEventListener;
import com.dalvavio.appprotectengine.interfaces.ProtectedActivity;
import com.dalvavio.appprotectengine.interfaces.ProtectedApp;
import com.dalvavio.appprotectengine.interfaces.ProtectionIntentFactory;
import com.dalvavio.general.tools.ReceiverUtils;
import logging.TraceLog;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class ProtectionWatchdog {
	private final Context context;
	private final ProtectionIntentFactory blockingActivityFactory;
	protected ConfigLoader configLoader;
	/**
	 * getInstance builds the singleton from the application context, not from an activity.
	 */
	@SuppressLint("StaticFieldLeak")
	private static ProtectionWatchdog instance;
	/**
	 * The active thread.
	 */
	private Thread thread;
	/**
	 * If thread requested to stop, in case of no apps to protect.
	 */
	private boolean stopRequested = false;
	/**
	 * The parsed configuration.
	 */
	protected ProtectionConfig config;
	/**
	 * The loop within the thread is running endlessly as long as this is false.
	 */
	private boolean loopDone = false;

	/**
	 * FALSE if no watchdog running any longer, else TRUE
	 */
	private Boolean running = false;
	/**
	 * Synchronization object for screen action
	 */
	public static final Semaphore screenSemaphore = new Semaphore(0);
	/**
	 * Synchronization object for watchdog loop actions
	 */
	private static final Semaphore watchdogSemaphore = new Semaphore(0);

	/**
	 * Receiver to get the locking screen status.
	 */
	private static class ScreenReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			// Both actions release the same semaphore, so one receiver class serves both waits in
			// waitForScreenOn; which action it sees depends on the filter it was registered with.
			if (Intent.ACTION_SCREEN_ON.equals(intent.getAction()) || Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
				screenSemaphore.release();
			}
		}
	}

	protected String currentPackage;
	protected String previousPackage;
	protected String previousForeground;
	private String lastPackage;
	protected String currentActivity;

	/**
	 * Private constructor to avoid instantiation from others than {@link #getInstance(Context, IZaldeTraFactory)}.
	 */
	private ProtectionWatchdog(final Context context, final IZaldeTraFactory factory) {
		this.context = context;
		// The tracing listener goes only to ConfigLoader; the blocking factory is kept to build
		// unlock and launch intents and to report whether the blocking screen is showing.
		final PackageEventListener tracing = factory.createZaldeTraTracing(context);
		this.blockingActivityFactory = factory.createZaldeTraBlockingActivity(context);
		configLoader = new ConfigLoader(context, factory, tracing);
	}

	/** (Re)load configuration if restart signaled. */
	private void reloadConfig() throws InterruptedException {
		// Waits up to 500 ms for a restart signal from restartOrRun or releaseRestartSignal;
		// drainPermits then merges several queued signals into a single reload.
		if (watchdogSemaphore.tryAcquire(500, TimeUnit.MILLISECONDS)) {
			watchdogSemaphore.drainPermits();
			config = configLoader.loadConfig();
			TraceLog.logDebugWithTag("ZaldeTraWD", "Configuration reloaded");
			Thread.sleep(500);
			// Ending the current pass makes runWatchdog check the new configuration before it
			// starts another pass.
			loopDone = true;
		}
	}

	/**
	 * Blocks activities as long as they are not authorized.
	 */
	private boolean blockActivityIfNeeded(String packageName, String className) throws InterruptedException {
		final AuthorizationCache authorization = AuthorizationCache.getInstance();
		// Inside the grace period the package counts as authorized, the activity is left alone,
		// and true is returned.
		if (authorization.isAuthorized(packageName, config.getGracePeriod()))   {
			return true;
		} else {
			// Protected activities are looked up by class name, not by package.
			final ProtectedActivity pa = config.getActivities().get(className);
			if (pa == null) {
				TraceLog.logError("Error: cannot find app on protected activities list: " + className);
				return false;
			} else {
				TraceLog.logInfo("Block activity: " + className);
				final ProtectedApp app = ProtectedApp.createJalbeRexEntry(pa.getPackageName());
				// With launchApp set to true, blockApp returns the result of handleBlockedApp, so
				// the result tells whether the user authorized.
				return blockApp(app, blockingActivityFactory.createUnlockIntent(app, className), true);
			}
		}
	}

	private boolean blockApp(final ProtectedApp app, final Intent intent, final boolean launchApp) throws InterruptedException {
		TraceLog.logInfo("blockItem()");
		// Home is shown first unless the app is this app itself, the package installer or
		// settings, or the profile-owner check succeeds.
		if (!context.getPackageName().equals(app.getPackageName()) &&
			!app.getPackageName().equals("com.android.packageinstaller") &&
			!app.getPackageName().equals("com.android.settings") &&
			!isProfileOwner()) {
			// go to home before blocked app is started, if watchdog is not running in Profile-Owner mode
			try {
				Intent startMain = new Intent(Intent.ACTION_MAIN);
				startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				startMain.addCategory(Intent.CATEGORY_HOME);
				context.getApplicationContext().startActivity(startMain);
			} catch (Exception e) {
				TraceLog.logWarnWithThrowable("Cannot start Home Application!", e);
			}
		}
		// NEW_TASK is needed because this context is not an activity; CLEAR_TOP brings an existing
		// blocking screen forward instead of stacking another one.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		context.startActivity(intent);

		// Avoid killing SMSEC itself, settings or installer agent
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S_V2 &&
			!context.getPackageName().equals(app.getPackageName()) &&
			!app.getPackageName().equals("com.android.packageinstaller") &&
			!app.getPackageName().equals("com.android.settings")) {
			PackageHelper.killBackgroundProcesses(context, app.getPackageName());
		}

		// wait on blocking action / authorization dialog
		int retry = 0;
		// Polls every 50 ms, at most 50 times (about 2.5 s), for the blocking screen to come up;
		// if it never does, the wait below ends after two idle checks.
		while (!blockingActivityFactory.isEnabled() && retry < 50) {
			TraceLog.logInfo("Waiting for blocking action/authorization dialog");
			java.lang.Thread.sleep(50);
			retry++;
		}
		waitOnProtectedAppAuthorization();
		// only when authorization dialog is closed start blocked app
		TraceLog.logInfo("Block activity has been closed: " + blockingActivityFactory.isEnabled());
		// The unlock flow lets handleBlockedApp decide the result; the launch flow only makes sure
		// a permanently allowed app comes up, and returns false.
		if (launchApp)
			return handleBlockedApp(app);
		else ensureAppLaunched(app);
		return false;
	}

	/**
	 * Authorizes the application and possibly opens its start activity.
	 */
	private void handleNonTrustedApp(final ProtectedApp app, final String launchActivity) throws InterruptedException {
		final AuthorizationCache authorization = AuthorizationCache.getInstance();
		// An app already in the cache skips the launch screen; only a password-protected one then
		// goes through the grace-period check in authorizeApp.
		if (authorization.contains(app.getPackageName())) {
			if (app.isPasswordProtected()) {
				authorizeApp(app, launchActivity);
			}
		} else {
			TraceLog.logInfo("Block non-trusted app " + app.getPackageName());
			blockApp(app, blockingActivityFactory.createLaunchIntent(app, launchActivity, 0), false);
		}
	}

	public static synchronized ProtectionWatchdog getInstance(final Context context,
			final IZaldeTraFactory factory) {
		// Created once under the class lock; the factory passed on any later call is ignored.
		if (null == instance) {
			instance = new ProtectionWatchdog(context.getApplicationContext(), factory);
		}
		return instance;
	}

	private boolean isProfileOwner() {
		final PackageManager packageManger = context.getPackageManager();
		// Without the managed-users feature there can be no profile owner, so blockApp keeps its
		// redirect to home.
		if (packageManger.hasSystemFeature(PackageManager.FEATURE_MANAGED_USERS)) {
			DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
			return dpm.isProfileOwnerApp("com.dalvavio.mobilecontrol.client.android");
		}
		return false;
	}

	private void runWatchdog() {
		TraceLog.logInfo("Start App protection watchdog");
		// config stays null until this first load, and every check below depends on it.
		config = configLoader.loadConfig();
		while (!isStopped()) {
			loopDone = false;
			// With mode NEVER and an empty app map there is nothing to watch; stopWatchdog sets
			// stopRequested, so isStopped ends the loop right after continue.
			if (config.getAppMode().equals(JalbeRexMode.NEVER) && config.getApps().isEmpty()) {
				TraceLog.logInfo("No Apps to protect, run only monitor!");
				stopWatchdog(true);
				continue;
			} else {
				// run app lock loop
				watchdogLoop();
			}
		}
		TraceLog.logInfo("Leaving App protection watchdog");
		// Clearing the flag makes the next restartOrRun start a new run instead of only sending a
		// signal.
		setRunning(false);
	}

	private void waitForScreenOn() throws InterruptedException {
		// screen is off or locked
		TraceLog.logInfo("Screen off");
		// Stale permits are drained so that an old release cannot end the wait early.
		screenSemaphore.drainPermits();
		final ScreenReceiver receiver = new ScreenReceiver();
		ReceiverUtils.registerReceiver(context, receiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
		screenSemaphore.acquire();
		TraceLog.logInfo("Got screen on");

		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		// The screen can be on while the keyguard is still shown; the receiver is then registered
		// again for USER_PRESENT and the wait repeats.
		if (km.inKeyguardRestrictedInputMode()) {
			ReceiverUtils.unregisterReceiverSafely(context, receiver);
			screenSemaphore.drainPermits();
			ReceiverUtils.registerReceiver(context, receiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
			TraceLog.logInfo("Device still locked!");
			// wait for user present action in case of the screen is still locked
			screenSemaphore.acquire();
			TraceLog.logInfo("Got user present");
		}
		// After an unlock, foreground tracking and stored authorizations are reset, so protected
		// apps must be authorized again.
		previousPackage = "";
		previousForeground = "";
		currentPackage = "";
		currentActivity = "";
		AuthorizationCache.getInstance().clearAll();
		LastAuthorizedStore.clearLastAuthorized(context);
		// The extra clear() runs only when running inside a package other than com.dalvavio.smsec.
		if (!context.getPackageName().equals("com.dalvavio.smsec")) {
			AuthorizationCache.getInstance().clear();
		}
		// reload configuration
		config = configLoader.loadConfig();
		ReceiverUtils.unregisterReceiverSafely(context, receiver);
		TraceLog.logInfo("Lock screen removed");
	}

	private void checkApplicationBlocking(String packageName, String className) throws InterruptedException {
		TraceLog.logDebug("checkApplicationBlocking()");
		// With no activity reported, the app's launcher class is used so that the blocking screen
		// still has a class to return to.
		if (className == null) {
			TraceLog.logInfo("Activity displayed is null");
			className = PackageHelper.getLauncherActivity(context, packageName);
			TraceLog.logInfo("Found app to block: " + className);
		}
		final ProtectedApp app = config.getApps().get(packageName);
		// Apps flagged on the block list by ConfigLoader's smsec merge are not handled here.
		if (app != null && !app.isOnBlockList()) {
			// CLEAN apps need only the grace-period unlock; every other categorization goes
			// through handleNonTrustedApp.
			if (app.getCategorization().equals(AppCategorization.CLEAN)) {
				authorizeApp(app, className);
			} else {
				handleNonTrustedApp(app, className);
			}
		}
	}

	/**
	 * Answers alive queries with the state of the watchdog thread.
	 */
	private class AliveReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			if ("smsec_is_alive".equals(intent.getAction())) {
				// The answer goes back in the result extras, which an ordered broadcast carries to
				// its sender.
				final boolean isAlive = (thread != null) && thread.isAlive();
				final BaseBundle resultExtras = getResultExtras(true);
				if (resultExtras != null) {
					resultExtras.putBoolean("isAlive", isAlive);
				}
				// With the thread dead, no later pass would unregister this receiver, so it
				// removes itself.
				if (!isAlive) {
					ReceiverUtils.unregisterReceiverSafely(context.getApplicationContext(), this);
					TraceLog.logDebugWithTag("SMSecAliveReceiver", "workthread stoped, unregistering receiver");
				}
			}
		}
	}

	private void watchdogLoop() {
		final AliveReceiver aliveReceiver = new AliveReceiver();
		ReceiverUtils.registerNotExportedReceiverWithPermission(context, aliveReceiver, new IntentFilter("smsec_is_alive"), "com.dalvavio.smsec.PERMISSION");
		// previousForeground is null only before the first pass, so the stored last-authorized
		// package is restored once.
		if (previousForeground == null) {
			previousForeground = LastAuthorizedStore.restoreLastAuthorized(context);
		}
		currentPackage = "";
		currentActivity = "";
		sendWatchdogEvent(context, "Watchdog_started");
		final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// loopDone is set by reloadConfig when a restart signal arrives, or by stopWatchdog.
		while (!loopDone) {
			try {
				getForegroundPackage();
				// While the screen is off, the pass blocks in waitForScreenOn until the user is
				// back.
				if (!pm.isInteractive()) {
					waitForScreenOn();
				} else {
					// Leaving the smsec app for another app drops its stored last authorization,
					// so a later return to it is checked again.
					if (isSmsecLeavingForeground()) {
						LastAuthorizedStore.clearLastAuthorized(context);
					} else if (!blockingActivityFactory.isEnabled()
							&& !"android".equals(currentPackage)
							&& !"com.google.android.launcher.GEL".equals(currentActivity)
							// do nothing if blocking dialog is running already
					) {
						// Only packages present in the config map are checked; any other app
						// passes.
						if (config.getApps().containsKey(currentPackage)) {
							// check only those items
							checkApplicationBlocking(currentPackage, currentActivity);
						} else {
							if (!currentPackage.equals(lastPackage) && config.getApps().containsKey(currentPackage))
								checkApplicationBlocking(lastPackage, currentActivity);
						}
						// Runs after the app check to catch protected activities inside the smsec
						// package itself.
						clearBlockedActivity();
					}
				}
				// The pairing is crossed: previousPackage keeps the last activity class and
				// previousForeground the last package, and handleBlockedApp and
				// getForegroundPackage restore them in the same pairing.
				previousPackage = currentActivity;
				previousForeground = currentPackage;
				// Besides catching restart signals, the 500 ms wait paces the loop when no signal
				// arrives.
				reloadConfig();
			} catch (InterruptedException ex) {
				TraceLog.logErrorWithThrowable("Loop for getting running task throws an exception: ", ex);
				// The interrupt flag is restored, and the loop goes on until loopDone is set.
				Thread.currentThread().interrupt();
			}
		}
		// Each pass registers its own receiver, so it is released when the pass ends.
		ReceiverUtils.unregisterReceiverSafely(context, aliveReceiver);
	}

	/** Notify Watchdog about some event. */
	public static void sendWatchdogEvent(Context context, String event) {
		// The event name becomes the action, the sender's package travels in the package extra,
		// and the broadcast goes only to this package.
		final Intent localIntent = new Intent();
		localIntent.setAction(event);
		localIntent.putExtra("package", context.getPackageName());
		ReceiverUtils.sendBroadcastToOwnPackage(context, localIntent);
	}

	protected void ensureAppLaunched(final ProtectedApp app) throws InterruptedException {
		final AuthorizationCache authorization = AuthorizationCache.getInstance();
		// Only permanently allowed apps are checked and relaunched here; other apps are left to
		// the next loop pass.
		if (authorization.isPermanent(app.getPackageName())) {
			int retry = 0;
			// Polls at most five times, 500 ms apart, while this app's own screen is in front,
			// then waits another 500 ms, so about 3 s at most before the check.
			while (this.getForegroundPackage().equals(context.getPackageName()) && retry < 5) {
				retry++;
				Thread.sleep(500);
			}
			Thread.sleep(500);
			final String currentApp = this.getForegroundPackage();
			if (!currentApp.equals(app.getPackageName())) {
				TraceLog.logWarn("Allowed app did not start. Launch App " + app.getPackageName() + " current displayed " + currentPackage);
				PackageHelper.launchApp(context, app.getPackageName());
			}
		}
	}

	// wait until the blocking dialog has closed, reloading the configuration meanwhile
	protected void waitOnProtectedAppAuthorization() throws InterruptedException {
		TraceLog.logDebug("waitOnProtectedAppAuthorization()");
		final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		int i = 0;
		// Returns only after two checks, 50 ms apart, find the blocking screen closed; the counter
		// is never reset, so the two checks need not be back to back. While the screen is shown,
		// each round reloads the configuration, which can wait up to 500 ms, and handles
		// screen-off.
		while (i < 2) {
			if (!blockingActivityFactory.isEnabled()) {
				i++;
				Thread.sleep(50);
			} else {
				// reload configuration and check screen status
				reloadConfig();
				if (!pm.isInteractive())
					waitForScreenOn();
			}
		}
	}

	public void authorizeApp(ProtectedApp app, String launchActivity) throws InterruptedException
	{
		// LastAuthorizedStore is checked against the grace period; the package name in the second
		// test is always let through.
		if (!LastAuthorizedStore.isAuthorized(context, app.getPackageName(), config.getGracePeriod()) &&
			!app.getPackageName().equals("com.android.launcher.CustomShirtcutActivity")) {
			TraceLog.logInfo("Authorization required for: " + app.getPackageName());
			blockApp(app, blockingActivityFactory.createUnlockIntent(app, launchActivity), true);
		}
	}

	protected boolean handleBlockedApp(final ProtectedApp app) throws InterruptedException {
		// Called once the blocking screen has closed; the cache tells whether the user authorized
		// within the grace period.
		final boolean is_authorized = AuthorizationCache.getInstance().isAuthorized(app.getPackageName(), config.getGracePeriod());
		if (is_authorized) {
			// add authorized app to authorization cache
			AuthorizationCache.getInstance().authorize(app.getPackageName());
			// The relaunch check is skipped when the blocked package is this app itself.
			if (!this.context.getPackageName().equals(app.getPackageName())) {
				int retry = 0;
				// Same wait as ensureAppLaunched: at most five 500 ms polls plus a final 500 ms,
				// about 3 s, before a relaunch.
				while (this.getForegroundPackage().equals(this.context.getPackageName()) && retry < 5) {
					retry++;
					Thread.sleep(500);
				}
				Thread.sleep(500);

				final String currentApp = this.getForegroundPackage();
				if (!currentApp.equals(app.getPackageName())) {
					TraceLog.logWarn("Authorized app did not start. Launch App " + app.getPackageName() + " current displayed " + currentPackage);
					PackageHelper.launchApp(context, app.getPackageName());
				}
			}
		} else {
			TraceLog.logInfo("Blocked app " + app.getPackageName() + " has not been authorized");
			// be sure to jump away from protected package
			currentPackage = this.previousForeground;
			this.currentActivity = previousPackage;
		}
		return is_authorized;
	}

	public synchronized Boolean tryRestart() {
		// The first call marks the watchdog as running and returns false, which tells restartOrRun
		// to start the loop; later calls return true until setRunning(false).
		if (!running) {
			running = true;
			return false;
		} else {
			return true;
		}
	}

	protected void clearBlockedActivity() throws InterruptedException {
		// Only activities inside the smsec package are matched against the protected-activity map,
		// and only when the activity changed since the previous pass.
		if ("com.dalvavio.smsec".equals(this.currentPackage) && currentActivity != null) {
			if (!this.currentActivity.equals(previousPackage) && config.getActivities().containsKey(this.currentActivity)) {
				boolean isAuthorized = blockActivityIfNeeded(this.currentPackage, this.currentActivity);
				// A refused activity empties the current pair, which the loop then copies into the
				// previous pair.
				if (!isAuthorized) {
					this.currentActivity = "";
					this.currentPackage = "";
				}
			}
		}
	}

	protected String getForegroundPackage() {
		ForegroundEvent currentEvent = null;
		// currentActivity starts as null; if no event is found it stays null, and
		// checkApplicationBlocking then falls back to the launcher class.
		currentActivity = null;
		final UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
		if (usageStatsManager != null) {
			final UsageEvents events = queryRecentEvents(usageStatsManager);
			final UsageEvents.Event currentUsageEvent = new UsageEvents.Event();
			if (events != null) {
				boolean eventFound = false;
				// The latest MOVE_TO_FOREGROUND wins. A MOVE_TO_BACKGROUND replaces it when it is
				// newer and belongs to currentPackage, or when it matches the chosen event's
				// package. Example: foreground A at t=10, then background A at t=12, gives a
				// background result that clears the state.
				while (events.getNextEvent(currentUsageEvent)) {
					if (UsageEvents.Event.MOVE_TO_FOREGROUND == currentUsageEvent.getEventType()) {
						// current element is moved to foreground. now check if we already found an timestamp
						if (currentEvent == null || currentEvent.getTimeStamp() <= currentUsageEvent.getTimeStamp()) {
							// getNextEvent refills the same Event object each round, so the chosen
							// event is copied.
							currentEvent = new ForegroundEvent(currentUsageEvent);
							eventFound = true;
						}
					} else if (UsageEvents.Event.MOVE_TO_BACKGROUND == currentUsageEvent.getEventType()) {
						if (((currentEvent == null || currentEvent.getTimeStamp() < currentUsageEvent.getTimeStamp())
									&& currentUsageEvent.getPackageName().equals(this.currentPackage)) ||
								(currentEvent != null && currentUsageEvent.getPackageName().equals(currentEvent.getPackageName()))) {
							currentEvent = new ForegroundEvent(currentUsageEvent);
							eventFound = true;
						}
					}
				}
				if (eventFound) {
					applyForegroundEvent(currentEvent);
				}
			} else {
				// in case of an error with the android service usage statistic move back from app to allowed
				currentActivity = previousPackage;
				currentPackage = this.previousForeground;
				lastPackage = this.currentPackage;
			}
		}
		return currentPackage;
	}

	public Thread getThread() {
		return thread;
	}

	/**
	 * Tells whether SMSEC was in the foreground before and now another app is,
	 * other than the store, the package installer or the settings.
	 */
	protected boolean isSmsecLeavingForeground() {
		return "com.dalvavio.smsec".equals(this.previousForeground) &&
				!"com.dalvavio.smsec".equals(this.currentPackage) &&
				!"com.android.vending".equals(this.currentPackage) &&
				!"com.android.packageinstaller".equals(this.currentPackage) &&
				!"com.android.settings".equals(this.currentPackage);
	}

	protected UsageEvents queryRecentEvents(final UsageStatsManager usageStatsManager) {
		final long endTime = System.currentTimeMillis();
		long beginTime = 0;
		UsageEvents usageEvents = null;
		final long maxTimestamp = 120000; // 2 minute
		final long timeIncrement = 2000; // 2 second
		long currentIncrement = 1000; // 1 second
		// Widens the window from 1 s in 2 s steps (1, 3, 5 … 119 s) until a query returns at least
		// one event, so there are at most 60 queries; otherwise the last result, which may hold no
		// events, is returned.
		while ((currentIncrement < maxTimestamp) && (beginTime == 0)) {
			beginTime = endTime - currentIncrement;
			usageEvents = usageStatsManager.queryEvents(beginTime, endTime);
			if ((usageEvents != null) && usageEvents.hasNextEvent()) {
				break;
			}
			beginTime = 0;
			currentIncrement += timeIncrement;
		}
		return usageEvents;
	}

	protected void applyForegroundEvent(final ForegroundEvent currentEvent) {
		if (currentEvent != null) {
			if (currentEvent.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
				// A foreground event becomes the current pair, and lastPackage follows it.
				currentPackage = currentEvent.getPackageName();
				currentActivity = currentEvent.getClassName();
				lastPackage = currentEvent.getPackageName();
			} else if (currentEvent.getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND) {
				TraceLog.logDebug("App moved to background " + currentEvent.getPackageName());
				// A background event clears both the current and previous pairs, so the next pass
				// sees no foreground app.
				previousPackage = "";
				previousForeground = "";
				currentPackage = "";
				currentActivity = "";
			}
		}
	}

	/**
	 * Keeps the fields of one usage event, for comparing timestamps and applying the result.
	 */
	private static class ForegroundEvent {
		private final String packageName;
		private final String className;
		private final long timeStamp;
		private final int eventType;

		public ForegroundEvent(final UsageEvents.Event aEvent) {
			packageName = aEvent.getPackageName();
			className = aEvent.getClassName();
			timeStamp = aEvent.getTimeStamp();
			eventType = aEvent.getEventType();
		}

		public String getClassName() {
			return className;
		}

		public int getEventType() {
			return eventType;
		}

		public String getPackageName() {
			return packageName;
		}

		public long getTimeStamp() {
			return timeStamp;
		}
	}

	public synchronized void setRunning(Boolean review) {
		this.running = review;
	}

	public synchronized void stopWatchdog(boolean review) {
		// loopDone ends the current pass; with true, the while loop in runWatchdog then exits.
		this.stopRequested = review;
		this.loopDone = true;
		sendWatchdogEvent(context, "Watchdog_stopped");
	}

	public synchronized void setThread(Thread thread) {
		this.thread = thread;
	}

	public void restartOrRun() {
		// When no run is active, runWatchdog runs on the caller's thread and returns only after
		// the watchdog stops.
		if (tryRestart()) {
			TraceLog.logDebug("Restart watchdog");
			// alive we have to signal a restart
			watchdogSemaphore.release();
		} else {
			this.runWatchdog();
		}
	}

	public synchronized boolean isStopped() {
		return stopRequested;
	}

	public void releaseRestartSignal() {
		// Sends the same signal as a restart: reloadConfig picks it up, reloads the configuration
		// and ends the pass.
		watchdogSemaphore.release();
	}
}
