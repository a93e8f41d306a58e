/*
 * Hosts the SMS inbox picker in a full-screen activity with a title and an up arrow. The content
 * layout is set first. The action bar is then configured only when the theme supplies one, and the
 * up arrow simply finishes.
 */
package com.dalvavio.smsec.plugin.spamprotection.gui.smshistory;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;

import com.dalvavio.smsec.plugin.spamprotection.SpamProtectionResources.SpamProtectionLayouts;
import com.dalvavio.smsec.plugin.spamprotection.SpamProtectionResources.SpamProtectionStrings;

/**
 * An activity to select a number from the SMS inbox.
 * So make sure to request the correct permissions before launching this activity.
 * 
 */
public class SmsHistoryPickerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SpamProtectionLayouts.smshistorypicker_activity);
        
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(SpamProtectionStrings.callhistorypicker_title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        
        if (item.getItemId() == android.R.id.home) {
            // This path sets no result of its own, so unless the picker already set one the caller
            // gets RESULT_CANCELED.
            finish();
            handled = true;
        }
        else {
            handled = super.onOptionsItemSelected(item);
        }
        
        return handled;
    }
}
