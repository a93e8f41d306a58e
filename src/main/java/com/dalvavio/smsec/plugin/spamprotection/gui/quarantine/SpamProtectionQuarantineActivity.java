package com.dalvavio.smsec.plugin.spamprotection.gui.quarantine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.dalvavio.smsec.core.datastore.SpamCallLogStore;
import com.dalvavio.smsec.core.datastore.log.SMSecLog;
import com.dalvavio.smsec.core.resources.messagebox.YesNoBox;
import app.ui3.HelpLauncher;
import com.dalvavio.smsec.plugin.spamprotection.SpamProtectionResources;
import com.dalvavio.smsec.tracking.analytics.AnalyticsTracker;

/**
 * Hosts the quarantine list and its menu, which offers help and clearing all entries.
 */
public class SpamProtectionQuarantineActivity extends AppCompatActivity {
	

	/**
	 * Only receivers holding the permission get this broadcast. With reset true, listeners reload
	 * from the store; with false, they only redraw the data they already hold.
	 */
	public static void sendReloadBroadcast(
			Context applicationContext, boolean reset) {
		applicationContext.sendBroadcast(new Intent("com.dalvavio.smsec.action.QUARANTINE_UPDATED")
		.putExtra("ReloadData", reset),"com.dalvavio.smsec.PERMISSION");
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().setDisplayShowCustomEnabled(true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle(SpamProtectionResources.StringIds.sp_settings_numbers_separator_protocol_title);
		
		// The dialogs and the reload task look up the list fragment by IdRes.list_fragment in this
		// layout.
		setContentView(SpamProtectionResources.LayoutRes.spquarantineactivity);
		
	}
		
	
	 /**
     * This hook is called whenever an item in your options menu is selected.
     * The default implementation simply returns false to have the normal
     * processing happen (calling the item's Runnable or sending a message to
     * its Handler as appropriate).  You can use this method for any items
     * for which you would like to do processing without those other
     * facilities.
     *
     * <p>Derived classes should call through to the base class for it to
     * perform the default menu handling.</p>
     *
     * @param item The menu item that was selected.
     *
     * @return boolean Return false to allow normal menu processing to
     *         proceed, true to consume it here.
     *
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
    	SpamCallLogStore spamLog = SpamCallLogStore.getInstance(this);
        	
    	// Up navigation simply finishes, returning to whatever started this activity.
    	if (item.getItemId() == android.R.id.home) {
    		this.finish();
            return true;
        }
     
        if (item.getItemId() == SpamProtectionResources.IdRes.sp_info_menu) {
        	AnalyticsTracker.trackEvent("Call Blocking", "#spam");
            HelpLauncher.startHelp(this, "#spam");
            return true;
        }
      	 // When the log is empty, the clear item falls through to super instead of opening the
      	 // warning.
      	 if (item.getItemId() == SpamProtectionResources.IdRes.menuClear && spamLog.getEntryCount() > 0) {
      		
      		new ClearWarningDialog().showDialog(getSupportFragmentManager());
             return true;    		  
    	}
    	

        return super.onOptionsItemSelected(item);
    }


    @Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		
		inflater.inflate(SpamProtectionResources.MenuRes.spam_protection_quarantine_menu, menu);
		
		return true;
	}

    /**
     * Must stay public and static with a no-argument constructor so the framework can recreate it,
     * for example after rotation.
     */
    public static class ClearWarningDialog extends YesNoBox {

		public ClearWarningDialog() {
			super(SpamProtectionResources.StringIds.dialog_clear_quarantine_title, SpamProtectionResources.StringIds.dialog_clear_quarantine);
		}

		@Override
		public void onYes() {
			SpamCallLogStore store = SpamCallLogStore.getInstance(getActivity());
			// Every entry is removed, so listeners are told to reload rather than just redraw; the
			// log line is written last.
			store.clearAll();
			sendReloadBroadcast(getActivity().getApplicationContext(), true);
			SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_SPAM_PROTECTION,getString(SpamProtectionResources.StringIds.log_ui_user_cleared_quarantine_entry));
		}
    	
    }

}
