/*
 * Shows the cloud management screen: a header that reflects compliance state and server type, and
 * a tab pager with a settings fragment plus a messages tab when stored messages exist. While
 * resumed, it registers refreshListener with CloudSync post-processing and a notification
 * listener, and it removes both on pause. After each sync result, RefreshTask waits 500 ms, then
 * refreshes the settings fragment and the header. The options menu changes titles and hides
 * unenroll depending on isHydraSyncUrl and home-managed mode. UnenrollDialog confirms, then starts
 * the REST unenrollment command and stores when it happened.
 */
package com.dalvavio.smsec.cloud.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import helper.ActivityHelper;
import api.ActivationCallback;
import app.cloud2.ActivationHelper;
import app.cloud2.CloudSettings;
import com.google.android.material.tabs.TabLayout;
import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.ui.ActivityUiKt;
import com.dalvavio.smsec.core.resources.ui.TabPagerAdapter;
import com.dalvavio.smsec.core.smsecresources.ui.NotificationDisplay;
import command.CommandStarter;
import compat.ColorResolver;
import app.dialogs.ConfirmDialogFragment;
import app.ui3.HelpLauncher;
import app.messagebox.MessageDatabase;
import app.startup.AppDrawables;
import resources.ColorIds;
import app.startup.LayoutIds;
import app.startup.ResourceIds;
import app.startup.ResourceIdsPair;
import app.startup.ViewIds;
import app.rest.CloudSync;
import app.ui4.MessageFragment;
import app.ui4.NotificationDialog;

import java.util.Calendar;

public class CloudSettingsActivity extends AppCompatActivity {


	/**
	 * Static bridge so the inner RefreshTask can reach the private updateViews.
	 */
	static void refreshStatus(CloudSettingsActivity activity) {
		activity.updateViews();
	}

	private final NotificationDialog notificationListener = new NotificationDialog(this);

	private final ActivationCallback refreshListener = new RefreshTask();

	protected class RefreshTask implements ActivationCallback, Runnable {
		/**
		 * Built with no Looper argument while the activity is being constructed, so it posts to
		 * the main thread and the view updates in run are made there.
		 */
		private final Handler handler = new Handler();

		@Override
		public void onResult(int resultCode) {
			// Each sync result schedules its own run 500 ms later; two results close together give
			// two refreshes.
			handler.postDelayed(this, 500);
		}

		@Override
		public void run() {
			// The settings fragment may not exist yet or any more, so it is refreshed only when
			// present; the header is refreshed either way.
			CloudSettingsFragment settingsFragment = CloudSettingsFragment.getInstance();
			if(settingsFragment != null)
				settingsFragment.refreshOnUiThread(CloudSettingsActivity.this);
			refreshStatus(CloudSettingsActivity.this);
		}
	}

	private void hideMenuItem(MenuItem menuItem) {
		// Menu items are hidden only when mobile control is installed; otherwise they stay, and a
		// null item is ignored.
		boolean isControlInstalled = ActivationHelper.isMobileControlInstalled(getApplicationContext());

		if (isControlInstalled && menuItem != null) {
			menuItem.setVisible(false);
			menuItem.setEnabled(false);
		}
	}

	private void updateViews() {

		// Compliance drives the subtitle text and header colour: compliant on no violations,
		// non-compliant otherwise.
		boolean hasNoViolations = CloudViolationsAdapter.hasNoViolations(this.getApplicationContext());

		ImageView image = findViewById(ViewIds.headerIcon);
		// The header icon marks the server type, using the hydra icon for a hydra sync URL and the
		// cloud icon for any other.
		if (CloudSettings.isHydraSyncUrl(this.getApplicationContext())) {
			image.setImageResource(AppDrawables.hydraIcon);
		} else {
			image.setImageResource(AppDrawables.cloudIcon);
		}

		image.setColorFilter(ColorResolver.getColor(this.getApplicationContext(), ColorIds.headerIconTint));

		TextView compliance = findViewById(ViewIds.headerSubtitle);
		compliance.setVisibility(View.VISIBLE);
		if (hasNoViolations) {
			compliance.setText(ResourceIds.compliantStatus);
			findViewById(ViewIds.headerBackground).setBackgroundColor(ColorResolver.getColor(this.getApplicationContext(), ColorIds.compliant));
		} else {
			compliance.setText(ResourceIds.nonCompliantStatus);
			findViewById(ViewIds.headerBackground).setBackgroundColor(ColorResolver.getColor(this.getApplicationContext(), ColorIds.nonCompliant));
		}
	}

	static public void openHelpPage(Context activity) {
		String url = activity.getResources().getString(ResourceIds.helpPageUrl);

		// URL choice: not hydra gives the no-hydra page; hydra and home-managed give the home
		// page; hydra and not home-managed keep the default helpPageUrl.
		if (!CloudSettings.isHydraSyncUrl(activity)) {
			url = activity.getResources().getString(ResourceIds.helpPageUrlNoHydra);
		} else if (SmSecPreferences.getInstance(activity).isHomeManaged()) {
			url = activity.getResources().getString(ResourceIds.helpPageUrlHome);
		}

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// With no app able to open the URL, a short toast is shown instead of crashing.
			Toast.makeText(activity, ResourceIds.noBrowserFound, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

        ActivityHelper.prepare(this);
		super.onCreate(savedInstanceState);

        final boolean isHome =SmSecPreferences.getInstance(this).isHomeManaged();
        // A stored flag that a cloud message arrived opens the second tab, as the extra
        // "show_messages" does.
        boolean showViolations = SmSecPreferences.getInstance(this).getBoolean(SmSecPreferences.Preferences.CLOUD_MESSAGE_ARRIVED,false);

        int startScreen = 0;
        if(getIntent() != null){
            Intent launchIntent = getIntent();
            // "show_messages" wins over "show_compliance"; with neither extra present, startScreen
            // stays 0.
            if(launchIntent.hasExtra("show_messages")){
                showViolations = true;
                startScreen = 0;
            }
            else if(launchIntent.hasExtra("show_compliance")){
                startScreen = 1;
            }
        }

		setContentView(LayoutIds.cloudSettingsActivity);

		ActivityUiKt.setupToolbarForPackage(this, true);
		ActivityUiKt.setWindowInsetsListener(this, findViewById(ViewIds.cloudSettingsRoot));

		TextView description = findViewById(ViewIds.headerTitle);
		description.setText(ResourceIds.cloudSettingsTitle);

		ViewPager pager = findViewById(ViewIds.viewPager);
		TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

		TabLayout tabLayout = findViewById(ViewIds.tabLayout);
        tabLayout.setupWithViewPager(pager);

        String settingsTabTitle = getString(ResourceIds.tabSettings);

        if(isHome) {
            settingsTabTitle = getString(ResourceIds.tabSettingsHome);
        }

		adapter.addFragment(CloudSettingsFragment.newInstance(), settingsTabTitle);

        // The messages tab is added only when at least one message is stored, so index 1 exists
        // only then.
        if(MessageDatabase.countAllMessages(this)!=0) {
            adapter.addFragment(MessageFragment.create(), getString(ResourceIds.tabMessages));
        }

        if (pager != null) {
            pager.setAdapter(adapter);
            // Moves to index 1 and then clears the stored flag, so a message arrival opens that
            // tab only once.
            if (showViolations) {
               pager.setCurrentItem(1);
               SmSecPreferences.getInstance(this).putBoolean(SmSecPreferences.Preferences.CLOUD_MESSAGE_ARRIVED,false);
            }
            // Runs after the violations check, so "show_compliance" (startScreen 1) ends on index
            // 0 even when showViolations is set.
            if(startScreen != 0){
                pager.setCurrentItem(0);
            }
        }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(ResourceIdsPair.cloudSettingsMenu, menu);

		MenuItem disMunenu = menu.findItem(ViewIds.menuUnenroll);
		MenuItem extMgremu = menu.findItem(ViewIds.menuOpenPage);

		// Not hydra: unenroll may be hidden and the open-page title is the no-hydra one. Hydra and
		// home-managed: unenroll stays, home title. Hydra and managed: unenroll may be hidden,
		// managed title.
		if (!CloudSettings.isHydraSyncUrl(this)) {
			hideMenuItem(disMunenu);
			if (extMgremu != null)
				extMgremu.setTitle(ResourceIds.menuOpenPageNoHydra);
		} else {
			if (SmSecPreferences.getInstance(this).isHomeManaged()) {
				if (extMgremu != null)
					extMgremu.setTitle(ResourceIds.menuOpenPageHome);
			} else {
				hideMenuItem(disMunenu);
				if (extMgremu != null)
					extMgremu.setTitle(ResourceIds.menuOpenPageManaged);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();


		if (id == ViewIds.menuUnenroll) {
			new UnenrollDialog(ResourceIds.unenrollTitle, ResourceIds.unenrollMessage, ResourceIds.buttonOk, ResourceIds.buttonCancel).show(getSupportFragmentManager());
			return true;
		} else if (id == android.R.id.home) {
			onBackPressed();
			return true;
		} else if (id == ViewIds.menuHelp) {
			boolean isHome = SmSecPreferences.getInstance(this).isHomeManaged();
			// "home" only when the sync URL is hydra and the device is home-managed; every other
			// case is "managed".
			String helpType = CloudSettings.isHydraSyncUrl(this) && isHome ? "home" : "managed";
			HelpLauncher.startHelp(this, helpType);
			return true;
		} else if (id == ViewIds.menuOpenPage) {
			// No return here, so the item also goes to the superclass handler, whose result is
			// returned.
			openHelpPage(this);
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Mirrors onResume, so no callbacks reach this activity while it is paused.
		CloudSync.removePostProcessor(refreshListener);
		NotificationDisplay.getInstance(this).removeListener(notificationListener);
        notificationListener.hideNotification();
	}

	@Override
	public void onResume() {
		super.onResume();
		CloudSync.addPostProcessor(refreshListener);
		NotificationDisplay.getInstance(this).addListener(notificationListener);
		// Refreshes the header on every resume, since compliance may have changed while paused.
		updateViews();
	}

	public static class UnenrollDialog extends ConfirmDialogFragment {

		/**
		 * Public no-argument constructor the fragment manager needs to recreate the dialog after a
		 * configuration change.
		 */
		public UnenrollDialog() {
			super();
		}

        @SuppressLint("ValidFragment")
		UnenrollDialog(int titleResource, int messageResource, int yesButtonResource, int noButtonResource) {
			super(titleResource, messageResource, yesButtonResource, noButtonResource);
		}

		@Override
        public AlertDialog.Builder prepareBuilder(AlertDialog.Builder dialogBuilder){
			return dialogBuilder;
		}

		@Override
		public  void onYesPressed(){
			{
				// The activity is finished first; the command and the timestamp use the activity
				// and context still held by this fragment.
				if(getActivity()!=null)
					getActivity().finish();
				CommandStarter.startCommand(getActivity(), new CommandRest("restUnenrollment"));

                // Records in milliseconds when unenrollment was started, under
                // CLOUD_UNENROlLMENT_TIMESTAMP.
                SmSecPreferences.getInstance(getContext())
                        .putLong(SmSecPreferences.Preferences.CLOUD_UNENROlLMENT_TIMESTAMP,
                                Calendar.getInstance().getTimeInMillis());


			}
		}
	}

}
