/*
 * Client side of policy synchronization: binds to the management app's PolicySyncService by
 * explicit component name and either pushes all synced preferences (sync) or requests them (query)
 * and stores the reply. A single instance built on the application context holds both
 * ServiceConnections and a response Messenger whose handler runs on the main looper. The sync
 * connection sends MSG_UPDATE_DATA and unbinds at once; the query connection sends MSG_QUERY_DATA
 * with replyTo set, and ResponseHandler unbinds after handling the reply. If the app is absent
 * without test mode, or isSmcTrusted fails, both entry points clear preferences and trigger
 * decommissioning instead.
 */
package com.dalvavio.smsdkex.core;

import logging.Logger;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsec.core.smsectrace.LogCollectReceiver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import utils.TableUtils;

/**
 * Handles the settings synchronization with the management app.
 * It contains 2 types of communication:<br>
 * 1) send policy settings to the management app by calling {@link #sync()}<br>
 * 2) query policy settings from the management app by calling {@link #query()}
 */
public final class PolicySyncer {

	private static final String TAG = "PolicySyncer";

	private static final String SYNC_ACTION = "com.dalvavio.smsdkex.action.SYNC";
	private static final String SMC_POLICY_SYNCER_SERVICE_NAME = "com.dalvavio.mobilecontrol.client.android.smsdk.PolicySyncService";

	@SuppressLint("StaticFieldLeak")
	private static PolicySyncer sInstance;

	private final Context mContext;
	private final Messenger mResponseMessenger;

	/**
	 * Caches only a positive answer; while it is false every isSmcTrusted call repeats the checks.
	 */
	private static boolean sIsSmcTrusted = false;
	private static boolean sTestMode = false;
	/**
	 * Set through setQueryAuthTimeListener and invoked from ResponseHandler on the main thread
	 * with the queried PWD_AUTH_TIME.
	 */
	private QueryAuthTimeListener mListener;

	interface QueryAuthTimeListener {
		void onQueryResult(long authTime);
	}

	public static synchronized PolicySyncer getInstance(Context context) {
		if (sInstance == null) {
			// The application context is kept so the process-wide singleton does not hold an
			// activity or other short-lived context.
			sInstance = new PolicySyncer(context.getApplicationContext());
		}
		return sInstance;
	}

	/**
	 * Checks whether the management app is not installed or is installed as a trusted app.
	 * A positive result for an installed, trusted app is cached.
	 *
	 * @param context Context of calling app.
	 * @return true, if the management app is missing or trusted.
	 */
	static boolean isSmcTrusted(final Context context) {
		if (!sIsSmcTrusted) {
			// A missing management app returns true without caching, so once it is installed the
			// privileged-install check runs on the next call.
			if (!TableUtils.isPackageInstalled(context, "com.dalvavio.mobilecontrol.client.android")) {
				return true;
			}
			sIsSmcTrusted = LogCollectReceiver.isPrivilegedInstall(context);
		}
		return sIsSmcTrusted;
	}

	private PolicySyncer(Context context) {
		mContext = context;
		// ResponseHandler holds only a weak reference back to this instance.
		mResponseMessenger = new Messenger(new ResponseHandler(this));
	}

	/**
	 * One-shot connection: each sync() binds, this callback sends the full snapshot, and then the
	 * binding is released.
	 */
	private final ServiceConnection mSyncConnection = new ServiceConnection() {

		/** Called when a connection to the Service has been established. */
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			final Bundle b = new Bundle();
			Logger.debug(TAG, "SYNC");
			// Add settings
			for (PolicyPreference p : PolicyPreference.values()) {
				if (p.isSynced()) {
					if (p.getType().equals(String.class)) {
						b.putString(p.getName(), SdkPreferences.getString(mContext, p.getName(), null));
					} else if (p.getType().equals(Integer.class)) {
						b.putInt(p.getName(), SdkPreferences.getInt(mContext, p.getName(), 0));
					} else if (p.getType().equals(Long.class)) {
						b.putLong(p.getName(), SdkPreferences.getLong(mContext, p.getName(), 0L));
					} else if (p.getType().equals(Boolean.class)) {
						b.putBoolean(p.getName(), SdkPreferences.getBoolean(mContext, p.getName(), false));
					} else {
						throw new RuntimeException("Unexpected policy preference type. Consider extending PolicySyncer class!");
					}
				}
			}
			// Added after the loop so the service can reject the bundle if its SDK_VERSION
			// differs.
			b.putInt(PolicyPreference.SDK_VERSION_NAME, PolicyPreference.SDK_VERSION);

			final Message msg = Message.obtain(null, PolicySyncService.MSG_UPDATE_DATA);
			msg.setData(b);
			try {
				new Messenger(service).send(msg);
			} catch (RemoteException e) {
				Logger.warn(TAG, "Unable to send policy settings to PolicySyncService.");
			}
			// Unbinding here keeps each sync a single bind-send-unbind cycle, so the next sync()
			// starts a fresh connection.
			mContext.getApplicationContext().unbindService(this);
		}

		/** Called when the connection with the service has been unexpectedly disconnected. */
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	private static final class ResponseHandler extends Handler {
		private final WeakReference<PolicySyncer> mPolicySyncer;

		ResponseHandler(PolicySyncer policySyncer) {
			// Main looper, so preference writes and listener callbacks run on the main thread
			// whichever thread delivered the reply.
			super(Looper.getMainLooper());
			mPolicySyncer = new WeakReference<PolicySyncer>(policySyncer);
		}

		@Override
		public void handleMessage(Message msg) {
			final PolicySyncer policySyncer = mPolicySyncer.get();
			if (policySyncer == null) {
				super.handleMessage(msg);
				return;
			}

			switch (msg.what) {
				case PolicySyncService.MSG_QUERY_DATA:
					final Bundle data = msg.getData();
					final int sdkVersion = data.getInt(PolicyPreference.SDK_VERSION_NAME, -1);
					final boolean smcSupportsSyncTimesNumber = data.getBoolean(PolicyPreference.SMC_SUPPORTS_SYNC_TIMES_NUMBER, false);
					// Lock state and lock time are collected in the loop but written afterwards,
					// so the received lock can be compared with the local timestamp.
					long containerLockedTime = 0;
					Boolean containerLocked = null;

					if (sdkVersion == PolicyPreference.SDK_VERSION) {
						for (PolicyPreference p : PolicyPreference.values()) {
							if (p.isSynced()) {
								if (p.getType().equals(String.class)) {
									SdkPreferences.putString(policySyncer.mContext, p.getName(), data.getString(p.getName()));
								} else if (p.getType().equals(Integer.class)) {
									if (smcSupportsSyncTimesNumber || p != PolicyPreference.SMC_NO_SYNC_NUMBER) {
										SdkPreferences.putInt(policySyncer.mContext, p.getName(), data.getInt(p.getName()));
									}
								} else if (p.getType().equals(Long.class)) {
									if (smcSupportsSyncTimesNumber || p != PolicyPreference.SMC_LAST_SYNC_TIME) {
										if (p == PolicyPreference.CONTAINER_LOCKED_TIME) {
											containerLockedTime = data.getLong(p.getName());
										} else {
											// The listener gets the received auth time even when
											// the service did not set the flag, since only
											// SMC_LAST_SYNC_TIME is gated here.
											if ((p == PolicyPreference.PWD_AUTH_TIME) && policySyncer.mListener != null)
												policySyncer.mListener.onQueryResult(data.getLong(p.getName()));
											SdkPreferences.putLong(policySyncer.mContext, p.getName(), data.getLong(p.getName()));
										}
									}
								} else if (p.getType().equals(Boolean.class)) {
									if (p == PolicyPreference.CONTAINER_LOCKED) {
										containerLocked = data.getBoolean(p.getName());
									} else {
										final boolean value = data.getBoolean(p.getName());
										SdkPreferences.putBoolean(policySyncer.mContext, p.getName(), value);
									}
								} else {
									throw new RuntimeException("Unexpected policy preference type. Consider extending PolicySyncer class!");
								}
							}
						}
						// Example: local lock time 1000 and received 2000 overwrites both values;
						// received 500 keeps the local state; received 0 takes the lock state but
						// leaves the stored time unchanged.
						if (containerLocked != null) {
							// only take over the synced lock state if its timestamp is newer than the local one
							if (containerLockedTime > 0) {
								if (SdkPreferences.getContainerLockedTime(policySyncer.mContext) < containerLockedTime) {
									Logger.debug(TAG, "handleMessage: containerlock OVERWRITTEN by sync");
									SdkPreferences.setContainerLocked(policySyncer.mContext, containerLocked);
									SdkPreferences.setContainerLockedTime(policySyncer.mContext, containerLockedTime);
								} else {
									Logger.debug(TAG, "handleMessage: containerlock NOT OVERWRITTEN by sync");
								}
							} else {
								Logger.debug(TAG, "handleMessage: containerLockedTime not set");
								SdkPreferences.setContainerLocked(policySyncer.mContext, containerLocked);
							}
						}
					} else {
						Logger.info("SDK Version not compatible, local=" + PolicyPreference.SDK_VERSION + ", received=" + sdkVersion);
					}
					break;
				default:
					super.handleMessage(msg);
			}
			// Runs for every message, including unknown codes and incompatible versions; unbinding
			// a connection that is not bound throws IllegalArgumentException, which is logged.
			try {
				policySyncer.mContext.getApplicationContext().unbindService(policySyncer.mQueryConnection);
			} catch (IllegalArgumentException e) {
				Logger.error(TAG, "Unbind Service error", e);
			}
		}
	}

	public void clearQueryAuthTimeListener() {
		mListener = null;
	}

	/**
	 * Returns a list of all other installed apps that offer the sync service
	 *
	 * @return List of app package names that use the SDK
	 */
	List<String> getInstalledSmSdkPackages() {
		final PackageManager pm = mContext.getPackageManager();
		final List<String> smSdkPackages = new ArrayList<String>(3);
		// Any package with a service for SYNC_ACTION counts, except the calling app itself; an
		// empty result gives an empty list.
		final List<ResolveInfo> syncServices = pm.queryIntentServices(new Intent(SYNC_ACTION), 0);

		String packageName;
		for (ResolveInfo ri : syncServices) {
			packageName = ri.serviceInfo.packageName;
			if (!packageName.equals(mContext.getPackageName())) {
				smSdkPackages.add(packageName);
			}
		}
		return smSdkPackages;
	}

	private final ServiceConnection mQueryConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			final Message msg = Message.obtain(null, PolicySyncService.MSG_QUERY_DATA);
			// The service answers on this Messenger, which routes the reply to ResponseHandler.
			msg.replyTo = mResponseMessenger;

			Logger.debug(TAG, "QUERY");
			try {
				new Messenger(service).send(msg);
			} catch (RemoteException e) {
				Logger.warn(TAG, "Unable to query policy settings from PolicySyncService.");
				// Unbinds only on failure; after a successful send the binding stays until
				// ResponseHandler receives the reply.
				mContext.getApplicationContext().unbindService(this);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	public void query() {
		Logger.debug(TAG, "query() called");
		// sTestMode lets the bind go ahead even when the package check fails, but isSmcTrusted
		// must still return true.
		if ((TableUtils.isPackageInstalled(mContext, "com.dalvavio.mobilecontrol.client.android") || sTestMode) && isSmcTrusted(mContext)) {
			final Intent policySyncerIntent = new Intent().setClassName("com.dalvavio.mobilecontrol.client.android", SMC_POLICY_SYNCER_SERVICE_NAME);
			try {
				// The result is only logged; when it is false no callback follows and nothing is
				// queried.
				final boolean bindServiceSuccess = mContext.getApplicationContext().bindService(policySyncerIntent, mQueryConnection, Context.BIND_AUTO_CREATE);
				Logger.log("query service bound to " + "com.dalvavio.mobilecontrol.client.android" + ": " + bindServiceSuccess);
			} catch (SecurityException se) {
				Logger.warn(TAG, "No permission to query policy settings from \"" + SMC_POLICY_SYNCER_SERVICE_NAME + "\"");
			}
		} else {
			// Without a usable management app the local policy state is wiped and decommissioning
			// starts.
			SdkPreferences.clearPreferences(mContext);
			PolicyManager.getInstance(mContext).triggerDecommission();
		}
	}

	public void setQueryAuthTimeListener(QueryAuthTimeListener listener) {
		this.mListener = listener;
	}

	/**
	 * Sends policy settings to the management app
	 */
	public void sync() {
		Logger.debug(TAG, "sync() called");
		// Same gate as query(), so both entry points fall back to clearing preferences and
		// decommissioning under the same conditions.
		if ((TableUtils.isPackageInstalled(mContext, "com.dalvavio.mobilecontrol.client.android") || sTestMode) && isSmcTrusted(mContext)) {
			final Intent policySyncerIntent = new Intent().setClassName("com.dalvavio.mobilecontrol.client.android", SMC_POLICY_SYNCER_SERVICE_NAME);
			try {
				// Binding starts the push; the snapshot is built only when mSyncConnection reports
				// the connection.
				final boolean bindServiceSuccess = mContext.getApplicationContext().bindService(policySyncerIntent, mSyncConnection, Context.BIND_AUTO_CREATE);
				Logger.log("sync service bound to " + "com.dalvavio.mobilecontrol.client.android" + ": " + bindServiceSuccess);
			} catch (SecurityException se) {
				Logger.warn(TAG, "No permission to send policy settings to \"" + "com.dalvavio.mobilecontrol.client.android" + "\"");
			}
		} else {
			SdkPreferences.clearPreferences(mContext);
			PolicyManager.getInstance(mContext).triggerDecommission();
		}
	}
}
