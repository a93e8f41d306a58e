/*
 * Hosts the security advisor screen. It sets up the layout and toolbar once, and on every resume
 * it works out whether all relevant checks are secure and colors the header summary to match.
 * isAllSecure walks every ESecurityAdvisorCheck and skips those not on the device, not counted for
 * device health, or switched off under cloud management; it stops at the first UNSECURE one. On
 * destroy, a change flag decides whether to broadcast an advisor change and notify the alert
 * manager.
 */
package com.dalvavio.smsec.plugin.securityadvisor;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvavio.general.tools.ReceiverUtils;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.ui.ActivityUiKt;
import com.dalvavio.smsec.plugin.securityadvisor.check.ISecureSettingCheck;

import alertmanager.AlertManager;
import compat.ColorResolver;
import app.ui3.HelpLauncher;
import helper.ActivityHelper;

/**
 * The security advisor activity.
 */
public class SecurityAdvisorActivity extends AppCompatActivity {
	private boolean advisorChanged = false;

	/**
	 * Sends the broadcast announcing a security advisor change.
	 */
	private void sendChangeBroadcast() {
		// The action string names the event for receivers in this app's own package.
		final Intent intent = new Intent("com.dalvavio.smsec.action.SECURITY_ADVISOR_CHANGE_ACTION");
		ReceiverUtils.sendBroadcastToOwnPackage(this, intent);
	}

	/**
	 * check if all security tests are positive
	 *
	 * @return true if security advisor tests are secure
	 */
	protected boolean isAllSecure() {
		// Read once before the loop, so every check is judged against the same management mode.
		boolean isManagedDevice = SmSecPreferences.getInstance(this.getApplicationContext()).isCloudManaged();

		// Only UNSECURE counts against the result. NOT_AVAILABLE and DISABLED leave it true, so
		// when no check is relevant the method returns true.
		for (ESecurityAdvisorCheck application : ESecurityAdvisorCheck.values()) {

			if (!application.isAvailableOnDevice(this.getApplicationContext())) {
				continue;
			}

			if (!application.isForDeviceHealth()) {
				continue;
			}

			//skip checks which are disabled if managed mode is used
			if ((isManagedDevice) && (!(application.isEnableWhenManaged()))) {
				continue;
			}

			if (application.getSecureState(this.getApplicationContext()).equals(ISecureSettingCheck.SecureState.UNSECURE)) {
				return false;
			}
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate, so its setup is done before the base class creates the
		// activity.
		ActivityHelper.prepare(this);
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.securityAdvisorActivity);
		ActivityUiKt.setupToolbarForPackage(this, true);
		ActivityUiKt.setWindowInsetsListener(this, findViewById(SecurityAdvisorResources.root));

		((ImageView) findViewById(SecurityAdvisorResources.headerIcon)).setImageResource(DrawableIds.advisorIcon);
		((TextView) findViewById(SecurityAdvisorResources.title)).setText(StringIds.advisorTitle);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mi = getMenuInflater();
		mi.inflate(MenuIds.settingsMenu, menu);
		return true;
	}

	@Override
    protected void onDestroy() {
    	super.onDestroy();
        // The broadcast and alert update run only when the flag is set, and the flag is cleared
        // afterwards so they fire once.
        if(advisorChanged) {
            sendChangeBroadcast();
            AlertManager.notifyStateChanged(this);
            advisorChanged = false;
        }
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's up arrow closes this screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}

		// Opens help on the "security" topic.
		if (item.getItemId() == SecurityAdvisorResources.menuHelp) {
			HelpLauncher.startHelp(this, "security");
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();

		final TextView summary = findViewById(SecurityAdvisorResources.summary);
		// The summary is made visible in both branches below.
		summary.setVisibility(View.VISIBLE);

		// Recomputed on every resume, so returning from a settings screen refreshes the header.
		// For example, one available health check reporting UNSECURE gives the not-all-secure text
		// on the unsecure color.
		if (isAllSecure()) {
			summary.setText(StringIds.allSecureSummary);
			findViewById(SecurityAdvisorResources.statusBackground).setBackgroundColor(ColorResolver.resolveColor(this.getApplicationContext(), ColorIds.secureColor));
			((ImageView) findViewById(SecurityAdvisorResources.headerIcon)).setColorFilter(ColorResolver.resolveColor(this.getApplicationContext(), (android.R.color.white)));
		} else {
			summary.setText(StringIds.notAllSecureSummary);
			findViewById(SecurityAdvisorResources.statusBackground).setBackgroundColor(ColorResolver.resolveColor(this.getApplicationContext(), ColorIds.unsecureColor));
			((ImageView) findViewById(SecurityAdvisorResources.headerIcon)).setColorFilter(ColorResolver.resolveColor(this.getApplicationContext(), (android.R.color.white)));
		}
	}
}
