/*
 * Shows the list of contact groups and returns the one the user taps to the caller. onCreate
 * styles the list and installs a ContactGroupAdapter, and onListItemClick reads the tapped group
 * back from that adapter. It stores the group under "cg_result" in the launching intent, sets
 * RESULT_OK and finishes.
 */
package com.dalvavio.smsec.plugin.spamprotection.gui.contactgroup;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dalvavio.smsec.plugin.spamprotection.SpamProtectionResources;
import com.dalvavio.smsec.plugin.spamprotection.gui.data.ContactGroup;

public class ContactGroupPickerDialogActivity extends ListActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		 ListView lv = getListView();
		 lv.setSelector(SpamProtectionResources.drawable.dna_list_selector_holo_light);
		 setTitle(SpamProtectionResources.string.cg_picker_dialog_fragment_header);
		 setListAdapter(new ContactGroupAdapter(this.getApplicationContext()));
	}

	
	 @Override
	    protected void onListItemClick(ListView l, View v, int position, long id) {
	    	
	    	super.onListItemClick(l, v, position, id);
	    	
	    	/*
	    	 * get picked contact group from list of contact groups
	    	 */
	    	ContactGroupAdapter ca = (ContactGroupAdapter)l.getAdapter();
	    	// The position indexes the adapter installed in onCreate, so this cast holds only
	    	// while the list keeps a ContactGroupAdapter.
	    	ContactGroup cg = (ContactGroup) ca.getItem(position);
	    	
	    	/*
	    	 * set data for result
	    	 */
	    	Intent i = getIntent();
	    	i.putExtra("cg_result", cg);
	    	// The intent that started this activity is reused as the result, so the caller gets
	    	// its own extras back plus "cg_result". Leaving with back instead keeps the default
	    	// canceled result.
	    	setResult(RESULT_OK, i);
	    	
	    	/*
	    	 * dismiss dialog
	    	 */
	    	finish();
		}

}
