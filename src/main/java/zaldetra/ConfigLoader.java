package zaldetra;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.dalvavio.appprotectengine.interfaces.JalbeRexMode;
import com.dalvavio.appprotectengine.interfaces.IZaldeTraFactory;
import com.dalvavio.appprotectengine.interfaces.LiveProtectionMode;
import com.dalvavio.appprotectengine.interfaces.PackageEventListener;
import com.dalvavio.appprotectengine.interfaces.ProtectedActivity;
import com.dalvavio.appprotectengine.interfaces.ProtectedApp;
import com.dalvavio.appprotectengine.interfaces.ProtectionState;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility class for reading and building the configuration.
 */
class ConfigLoader {
	private final IZaldeTraFactory factory;
	private final PackageEventListener tracing;
	private final Context context;

	public ConfigLoader(Context context, IZaldeTraFactory factory, PackageEventListener tracing) {
		this.context = context;
		this.factory = factory;
		this.tracing = tracing;
	}

	/**
	 * Package of the default home activity, or an empty string when none resolves.
	 */
	private String getHomePackageName() {
		final PackageManager pm = context.getPackageManager();
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.addCategory(Intent.CATEGORY_DEFAULT);
		ResolveInfo ri = pm.resolveActivity(startMain, 0);
		if (ri != null && ri.activityInfo != null) {
			return ri.activityInfo.packageName;
		} else {
			return "";
		}
	}

	/**
	 * Reads the protection state and builds the configuration object.
	 */
	public ProtectionConfig loadConfig() {
		tracing.onAppInstalled("App protection watchdog: load settings");
		// A fresh state is created on every load, so each reload picks up changed settings.
		final ProtectionState state = factory.createZaldeTraConfig(context);
		final String homePackageName = getHomePackageName();
		final JalbeRexMode apMode = state.getJalbeRexMode();
		final LiveProtectionMode apLive = state.getLiveProtectionMode();
		final long gracePeriod = state.getThreatCount();
		final boolean smsecRunning = state.isActive();
		boolean isSmsecInstalled = false;
		String smsecIdentifier = "";
		// The package lookup runs only when the state reports running; otherwise the package
		// counts as absent and its identifier stays empty.
		if (state.isRunning()) {
			isSmsecInstalled = PackageHelper.isInstalled(context, "com.dalvavio.smsec");
			if (isSmsecInstalled) {
				smsecIdentifier = "com.dalvavio.smsec";
			}
		}
		Map<String, ProtectedApp> appsList = buildApps(state, apMode.getInteger(), apLive.getInteger(), isSmsecInstalled, smsecRunning);
		Map<String, ProtectedActivity> activitiesList = buildActivities(state);

		// make sure it's a milliseconds timecounter. As threatcount value is received and
		// stored as minutes, it has to be multiplied to get the grace period value
		// also if value is 0, grace period is set to 5s
		tracing.onAppRemoved("grace period: " + gracePeriod);
		// For example, a value of 3 gives 3 * 60 * 1000 = 180000 ms.
		final long gracePeriodMilis = gracePeriod == 0 ? 5000 : gracePeriod * 60 * 1000;
		return new ProtectionConfig(apMode, apLive, homePackageName, appsList, activitiesList, gracePeriodMilis, isSmsecInstalled, smsecIdentifier);
	}

	/**
	 * Builds the list of apps to track from the given protection state.
	 */
	protected Map<String, ProtectedApp> buildApps(final ProtectionState state, final int jalbeRexMode, final int liveProtectionMode, final boolean isSmsecInstalled, final boolean smsecRunning) {
		final Map<String, ProtectedApp> appsList;
		if (isSmsecInstalled || jalbeRexMode == JalbeRexMode.NEVER.getInteger()) {
			// if app protection is disabled we only monitor blocked apps
			appsList = new HashMap<String, ProtectedApp>();
		} else {
			appsList = PackageHelper.getProtectedApps(context);
			// don't let app installer be blocked
			appsList.remove("com.android.vending");
		}
		if (jalbeRexMode != JalbeRexMode.NEVER.getInteger()) {
			appsList.putAll(state.getAllowedApps());
			// When settings is protected, the second settings package is protected with it.
			if (appsList.containsKey("com.android.settings")) {
				appsList.put("com.lge.settings.easy", ProtectedApp.createJalbeRexEntry("com.lge.settings.easy"));
			}
		}
		if (liveProtectionMode != LiveProtectionMode.DISLABLED.getInteger()) {
			Map<String, ProtectedApp> allBlockedApps = state.getBlockedApps();
			for (ProtectedApp app : allBlockedApps.values()) {
				if (!appsList.containsKey(app.getPackageName())) {
					appsList.put(app.getPackageName(), app);
				} else {
					ProtectedApp existing = appsList.get(app.getPackageName());
					existing.setCategorization(app.getCategorization());
					existing.setThreatName(app.getThreatName());
					existing.setThreatDesc(app.getThreatDesc());
				}
			}
		}
		if (smsecRunning) {
			for (ProtectedApp app : state.getProtectedApps().values()) {
				if (!appsList.containsKey(app.getPackageName())) {
					appsList.put(app.getPackageName(), app);
				} else {
					// Entries on the block list are skipped by checkApplicationBlocking.
					appsList.get(app.getPackageName()).setOnBlockList(true);
				}
			}
		}
		return appsList;
	}

	protected Map<String, ProtectedActivity> buildActivities(final ProtectionState state) {
		return state.getProtectedActivities();
	}
}
