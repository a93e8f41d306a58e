/*
 * Receives a file opened with or shared to the app, starts the scanner service for it, and shows a
 * waiting screen until the scan is marked done. startScanFromIntent resolves the file from the
 * intent data or the stream extra, copying content URIs into the cache, and then sends an
 * install-after-scan request to ScannerService. The static state is shared by all instances:
 * onCreate sets RUNNING, markDone sets DONE, and a timer started in onStart polls it and finishes
 * the activity once it is DONE. onStop cancels that timer.
 */
package com.dalvavio.smsec.plugin.scanner;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvavio.smsec.core.resources.ui.ActivityUiKt;
import com.dalvavio.smsec.core.smsectrace.SendTraceMail;
import com.dalvavio.smsec.plugin.scanner.service.ScannerService;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import app.ui3.FinishBroadcasts;
import helper.ActivityHelper;
import logging.TraceLog;

/**
 * Activity that scans a file which was opened or shared with the app.
 */
public class ViewActivity extends AppCompatActivity {

	private enum RunState {
		UNDEFINED, RUNNING, DONE
	}

	/**
	 * Static, so markDone can be called without a reference to the activity; one value serves
	 * every instance.
	 */
	protected static RunState state = RunState.UNDEFINED;

	private BroadcastReceiver receiver = null;
	private Timer timer = null;

	public static void markDone() {
		state = RunState.DONE;
	}

	/**
	 * Enables or disables this activity's component, which decides whether the system can start it
	 * for view and share intents; DONT_KILL_APP keeps the app process running while the setting
	 * changes.
	 */
	public static void setLauncherEnabled(final Context context, final boolean enabled) {
		if (enabled) {
			context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, ViewActivity.class),
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		} else {
			context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, ViewActivity.class),
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

		}
	}

	/**
	 * Starts the Scanservice with the scan arguments gained from the supplied Intent.
	 * 
	 */
	protected void startScanFromIntent() {
		// Intent zum Service erstellen
		boolean fromContentProvider = false;

		Intent intent = getIntent();

		// The file comes from the intent data, or, when there is none, from the EXTRA_STREAM extra
		// used by share intents.
		Uri uri = intent.getData();
		if (uri == null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				uri = (Uri)extras.get(Intent.EXTRA_STREAM);
			}
		}

		// Only VIEW and SEND actions start a scan; any other action, or a missing URI, leaves the
		// service unstarted while the screen still opens.
		if (uri != null && (Intent.ACTION_VIEW.equals(intent.getAction()) || Intent.ACTION_SEND.equals(intent.getAction()))) {

			String filename = "";
			// Content URIs are copied into a cache file and flagged, so result screens can delete
			// the copy later; file URIs use their path as is, and any other scheme leaves filename
			// empty.
			if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
				final File file = SendTraceMail.copyUriToCacheFile(this, uri, intent.getType(), false);
				filename = file.getAbsolutePath();
				fromContentProvider = true;
			} else if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
				filename = uri.getPath();
			}
			TraceLog.logInfoWithTag("SMSEC", "On view scan started for package: " + filename);
			Intent scannerServiceIntent = new Intent(getBaseContext(), ScannerService.class);
			scannerServiceIntent.putExtra("com.dalvavio.smsec.plugin.scanner.INSTALL_AFTER_SCAN", true);
			scannerServiceIntent.putExtra("com.dalvavio.smsec.plugin.scanner.FROM_CONTENT_PROVIDER ", fromContentProvider);
			scannerServiceIntent.setAction("start_onview_scan");
			// Uri.encode also escapes the slashes, so the whole path travels as a single encoded
			// string in the intent data.
			scannerServiceIntent.setData(Uri.parse(Uri.encode(filename)));

			// Service starten
			startService(scannerServiceIntent);
		}
	}

	public ViewActivity() {
	}

	/**
	 * Finishes the activity once the scan is done.
	 */
	class FinishTimerTask extends TimerTask {
		/**
		 * {@inheritDoc}
		 * 
		 * @see java.util.TimerTask#run()
		 */
		@Override
		public void run() {
			// Runs on the timer thread; once the state is DONE it stops its own schedule and
			// finishes the activity.
			if (state == RunState.DONE) {
				cancel();
				finish();
			}
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see androidx.appcompat.app.AppCompatActivity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// Back button is ignored
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityHelper.prepare(this);
		super.onCreate(savedInstanceState);

		// Intent in Service Argument transformieren
		startScanFromIntent();

		setContentView(LayoutIds2.viewScanLayout);
		ActivityUiKt.setupToolbarForPackage(this, true);
		ActivityUiKt.setWindowInsetsListener(this, findViewById(ScanViewIds.rootView));

		// Broadcast registrieren
		receiver = FinishBroadcasts.registerActivityFinish(this);

		// Set after the service start and overwriting any DONE left from an earlier scan, so the
		// timer keeps waiting until markDone is called again.
		state = RunState.RUNNING;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see androidx.appcompat.app.AppCompatActivity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Consumes the search key.
	 * 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the search key; every other key returns false without calling super.
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		return false;
	}

	@Override
	public void onStart() {
		super.onStart();

		// With a 300 ms delay and a 400 ms period the state is checked at 300, 700 and 1100 ms and
		// so on; a scan marked done at 1000 ms finishes the activity at the 1100 ms check. The
		// null check prevents a second timer while one is running.
		if (timer == null) {
			timer = new Timer();
			FinishTimerTask finishTimerTask = new FinishTimerTask();
			timer.schedule(finishTimerTask, 300, 400);
		}
	}

	@Override
	protected void onStop() {
		// The cancelled timer is dropped so the next onStart creates a new one, because a
		// cancelled Timer cannot accept new tasks.
		timer.cancel();
		timer = null;
		super.onStop();
	}

	/**
	 * Gives code in the same package the current timer, which is null before the first onStart and
	 * between onStop and the next onStart.
	 */
	static Timer getTimer(ViewActivity activity) {
		return activity.timer;
	}
}
