/*
 * Receives policy preference values over a Messenger binding and either stores them in
 * SdkPreferences or reads them back out for a reply. onBind returns the binder of a Messenger
 * whose MessageHandler processes each incoming message. The handler first requires that its
 * context is still reachable and that PolicySyncer.isSmcTrusted returns true; otherwise the
 * message goes to the base Handler untouched. MSG_UPDATE_DATA writes every synced PolicyPreference
 * from the bundle, and MSG_QUERY_DATA sends all synced values plus SDK_VERSION back to the
 * sender's replyTo.
 */
package com.dalvavio.smsdkex.core;

import logging.Logger;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.dalvavio.smsdkex.communication.SdkPreferences;

import java.lang.ref.WeakReference;

/**
 * Stores the latest policy settings sent by the management app and returns them on query.
 */
public final class PolicySyncService extends Service {

	private static final String LOG_TAG = "PolicySyncService";

	/**
	 * Codes shared with PolicySyncer: MSG_UPDATE_DATA pushes values in, and MSG_QUERY_DATA is used
	 * both for the request and for the reply.
	 */
	static final int MSG_QUERY_DATA = 1;
	static final int MSG_UPDATE_DATA = 2;

	private final Messenger mServiceMessenger;

	public PolicySyncService() {
		mServiceMessenger = new Messenger(new MessageHandler(this));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mServiceMessenger.getBinder();
	}

	private static final class MessageHandler extends Handler {

		/**
		 * Held weakly so the handler does not keep the service instance reachable; a cleared
		 * reference makes handleMessage ignore the message.
		 */
		private final WeakReference<Context> mContext;

		public MessageHandler(Context context) {
			// The no-argument Handler constructor ties the handler to the looper of the thread
			// constructing the service.
			super();
			mContext = new WeakReference<Context>(context);
		}

		@Override
		public void handleMessage(Message message) {
			final Context context = mContext.get();
			if (context == null || !PolicySyncer.isSmcTrusted(context)) {
				super.handleMessage(message);
				return;
			}

			switch (message.what) {
				case MSG_UPDATE_DATA:
					final Bundle data = message.getData();
					// A bundle without a version key yields -1, which never matches SDK_VERSION,
					// so nothing is stored and only a log line is written.
					final int sdkVersion = data.getInt(PolicyPreference.SDK_VERSION_NAME, -1);
					// When the flag is absent it is false, so the two sync-time entries are
					// skipped and their stored values stay as they were.
					final boolean smcSupportsSyncTimesNumber = data.getBoolean(PolicyPreference.SMC_SUPPORTS_SYNC_TIMES_NUMBER, false);

					if (sdkVersion == PolicyPreference.SDK_VERSION) {
						for (PolicyPreference p : PolicyPreference.values()) {
							if (p.isSynced()) {
								if (p.getType().equals(String.class)) {
									SdkPreferences.putString(context, p.getName(), data.getString(p.getName()));
								} else if (p.getType().equals(Integer.class)) {
									// SMC_NO_SYNC_NUMBER is the only Integer entry gated by the
									// flag; a key missing from the bundle is stored as 0 by
									// getInt.
									if (smcSupportsSyncTimesNumber || p != PolicyPreference.SMC_NO_SYNC_NUMBER) {
										SdkPreferences.putInt(context, p.getName(), data.getInt(p.getName()));
									}
								} else if (p.getType().equals(Long.class)) {
									if (smcSupportsSyncTimesNumber || p != PolicyPreference.SMC_LAST_SYNC_TIME) {
										SdkPreferences.putLong(context, p.getName(), data.getLong(p.getName()));
									}
								} else if (p.getType().equals(Boolean.class)) {
									final boolean value = data.getBoolean(p.getName());

									SdkPreferences.putBoolean(context, p.getName(), value);
								} else {
									// Reached only if PolicyPreference gains a type other than
									// String, Integer, Long or Boolean.
									throw new RuntimeException("Unexpected policy preference type.");
								}
							}
						}
					} else {
						Logger.info("SDK Version not compatible, local=" + PolicyPreference.SDK_VERSION + ", received=" + sdkVersion);
					}
					break;

				case MSG_QUERY_DATA:        // management SDK wants to query policy settings
					final Bundle queryData = new Bundle();

					for (PolicyPreference p : PolicyPreference.values()) {
						if (p.isSynced()) {
							if (p.getType().equals(String.class)) {
								// Values never stored are sent as null, 0, 0L or false, the same
								// defaults PolicySyncer uses when pushing.
								queryData.putString(p.getName(), SdkPreferences.getString(context, p.getName(), null));
							} else if (p.getType().equals(Integer.class)) {
								queryData.putInt(p.getName(), SdkPreferences.getInt(context, p.getName(), 0));
							} else if (p.getType().equals(Long.class)) {
								queryData.putLong(p.getName(), SdkPreferences.getLong(context, p.getName(), 0L));
							} else if (p.getType().equals(Boolean.class)) {
								queryData.putBoolean(p.getName(), SdkPreferences.getBoolean(context, p.getName(), false));
							} else {
								throw new RuntimeException("Unexpected policy preference type.");
							}
						}
					}

					// The receiver checks this version before storing anything from the reply.
					queryData.putInt(PolicyPreference.SDK_VERSION_NAME, PolicyPreference.SDK_VERSION);

					final Message outMsg = Message.obtain(null, MSG_QUERY_DATA);
					outMsg.setData(queryData);
					try {
						// The requester must set replyTo; PolicySyncer sets it to its response
						// Messenger.
						message.replyTo.send(outMsg);
					} catch (RemoteException e) {
						Log.i(LOG_TAG, "Unable to return policy settings to PolicySyncer.");
					}
					break;

				default:
					super.handleMessage(message);
			}
		}
	}

}
