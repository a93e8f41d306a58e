/*
 * Holds one loaded protection configuration, built by ConfigLoader.loadConfig and read by the
 * watchdog loop. It keeps the two modes, the grace period, the smsec flag and package, the home
 * launcher package, and the maps of tracked apps and protected activities. The map references are
 * stored as given, not copied.
 */
package zaldetra;

import com.dalvavio.appprotectengine.interfaces.JalbeRexMode;
import com.dalvavio.appprotectengine.interfaces.LiveProtectionMode;
import com.dalvavio.appprotectengine.interfaces.ProtectedActivity;
import com.dalvavio.appprotectengine.interfaces.ProtectedApp;

import java.util.Map;

class ProtectionConfig {
	private final JalbeRexMode appMode;
	/**
	 * Milliseconds: loadConfig turns a threat count of 0 into 5000 and N minutes into N * 60000,
	 * so 3 becomes 180000.
	 */
	private final long gracePeriod;
	private final LiveProtectionMode liveMode;
	private final boolean smsecPresent;
	private final String smsecPackage;
	private final Map<String, ProtectedApp> apps;
	private final Map<String, ProtectedActivity> activities;
	/**
	 * Home launcher package name, or an empty string when no home activity resolves.
	 */
	private final String id;


	/**
	 * Constructs the watchdog configuration object.
	 */
	ProtectionConfig(
		final JalbeRexMode jalbeRexMode,
		final LiveProtectionMode liveProtectionMode,
		final String homePackageName,
		final Map<String, ProtectedApp> apps,
		final Map<String, ProtectedActivity> activities,
		final long gracePeriod,
		final boolean runWithSmsec,
		final String smsecPackage) {
		id = homePackageName;
		this.activities = activities;
		this.apps = apps;
		appMode = jalbeRexMode;
		liveMode = liveProtectionMode;
		this.gracePeriod = gracePeriod;
		this.smsecPresent = runWithSmsec;
		this.smsecPackage = smsecPackage;
	}

	public JalbeRexMode getAppMode() {
		return appMode;
	}

	public long getGracePeriod() {
		return gracePeriod;
	}

	public Map<String, ProtectedActivity> getActivities() {
		return activities;
	}

	public Map<String, ProtectedApp> getApps() {
		return apps;
	}
}
