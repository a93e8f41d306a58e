/*
 * The main screen that lists OTP accounts. onCreate builds the adapter, restoring a saved
 * temporary code store if one exists. reloadAccounts reads the accounts and shows the empty view
 * when there are none. onResume reloads the list and starts a timer that pushes progress updates
 * to the UI thread every 40 ms, and onPause stops it. A scan result with request code 13 becomes a
 * new saved account unless a matching one exists. Permission result 14 starts the QR scanner once
 * the first permission is granted.
 */
package com.dalvavio.otp.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import account.AccountCheck;
import account.OtpAccount;
import com.dalvavio.otp.R;
import com.dalvavio.smsec.tracking.analytics.AnalyticsTracker;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class OtpMainActivity extends AppCompatActivity {

	OtpListAdapter adapter = null;
	/**
	 * Created in onResume and cancelled in onPause. A cancelled Timer cannot be reused, so every
	 * resume makes a new one.
	 */
	private Timer refreshTimer = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(R.string.otp_title);

		}

		RecyclerView otpCodesListView = findViewById(R.id.otp_list);
		otpCodesListView.setLayoutManager(new LinearLayoutManager(this));

		// Restores the code store saved in onSaveInstanceState; otherwise the adapter starts
		// without one. In both branches the listener starts an action mode for the item it
		// receives.
		if (savedInstanceState != null && savedInstanceState.containsKey("TemporaryCodeStore")) {
			adapter = new OtpListAdapter(new ArrayList<>(), (TemporaryCodeStore) savedInstanceState.getSerializable("TemporaryCodeStore"), item -> startSupportActionMode(new OtpItemMenuCallback(this, item)));
		} else {
			adapter = new OtpListAdapter(new ArrayList<>(), null, item -> startSupportActionMode(new OtpItemMenuCallback(this, item)));
		}
		otpCodesListView.setAdapter(adapter);

		reloadAccounts();
		// Tracked after reloadAccounts, so the count reflects the loaded entries.
		AnalyticsTracker.trackOtpCount(adapter.getItemCount());

		View fab = findViewById(R.id.fab);
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddOtpDialog.newInstance().showDialog(OtpMainActivity.this.getSupportFragmentManager());
			}
		});
	}

	@Override
	protected void onPause() {
		// onResume always runs before onPause, so the timer exists here.
		refreshTimer.cancel();
		super.onPause();

	}

	@Override
	protected void onResume() {
		reloadAccounts();
		// true makes this a daemon timer thread, which does not keep the process alive.
		refreshTimer = new Timer(true);
		// The first run happens at once. Timer.schedule with a period uses fixed delay, so a late
		// run pushes back the runs after it.
		refreshTimer.schedule(new RefreshTask(), 0, 40);//25 Hertz / 25 Updates per second, call a task at schedule every x ms
		super.onResume();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Read back by the restore branch in onCreate.
		outState.putSerializable("TemporaryCodeStore", adapter.getCodeStore());
		super.onSaveInstanceState(outState);
	}

	/**
	 * Keeps the screen's content (secrets and codes) out of screenshots and the recent apps view.
	 */
	static void setSecureFlag(Activity activity) {
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
	}

	/**
	 * Called when the action mode of a selected account ends.
	 */
	void deselectOtp(OtpAccount otp) {
		adapter.clearSelection(otp);
	}

	public void reloadAccounts() {
		// Copying into a new list keeps the adapter from holding the list returned by getAccounts.
		adapter.setItems(new ArrayList<>(OtpAccount.getAccounts(this)));
		findViewById(R.id.empty).setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Cancelled scans and results without the SCAN_RESULT extra are ignored. Any exception
		// while building, checking or saving the account shows the invalid QR code toast. The list
		// is not reloaded here; onResume, which follows, does that.
		if (requestCode == 13) {
			try {
				if (resultCode == RESULT_OK && intent != null && intent.hasExtra("SCAN_RESULT")) {
					OtpAccount entry = new OtpAccount.Builder(intent.getStringExtra("SCAN_RESULT")).build();
					// A duplicate is not saved. Instead a toast names its label.
					boolean alreadyExists = AccountCheck.hasAccount(entry, getApplicationContext());
					if (!alreadyExists) {
						entry.save(getApplicationContext());
						AnalyticsTracker.trackOtpAdded(entry.getType().name(), true);
					} else {
						Toast.makeText(this, getResources().getString(R.string.otp_error_label_already_exists, entry.getLabel()), Toast.LENGTH_LONG).show();
					}
				}
			} catch (Exception e) {
				Toast.makeText(this, R.string.otp_error_no_valid_qr_code_toast, Toast.LENGTH_LONG).show();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 14) {
			// The scanner starts only on M or later, and only when the first requested permission
			// was granted. A denial does nothing.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				OtpActionAdapter.OtpActionHelper.startQrScanner(this);
		}
	}

	/**
	 * Runs on the timer's thread and posts each update to the UI thread, because views may only be
	 * changed there.
	 */
	private class RefreshTask extends TimerTask {

		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					for (TotpProgressUpdater updater : adapter.getProgressUpdaters()) {
						updater.updateProgress();
					}
				}
			});
		}
	}
}
