/*
 * Settings screen for web filtering. It shows a coloured header for the filtering state and keeps
 * the filtering preferences in line with the accessibility service. onCreate builds the toolbar
 * and header and registers a finish receiver, which onDestroy unregisters. The options menu either
 * closes the screen or opens help. Each onResume checks the service again: with a web policy
 * present, a missing service brings up the requirements, and otherwise the enabled preference
 * simply follows the service.
 */
package com.dalvavio.smsec.plugin.webfiltering.ui;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.ui.ActivityUiKt;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterColors;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterHelper2;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterIconIds;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterIds;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterLayouts;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterStringIds;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterStrings2;
import com.dalvavio.smsec.plugin.webfiltering.requirement.WebFilterRequirement;
import com.dalvavio.smsec.plugin.webfiltering.requirement.WebFilterRequirements;

import helper.ActivityHelper;
import app.ui3.FinishBroadcasts;
import app.ui3.HelpLauncher;

public class WebfilterSettingsActivity extends AppCompatActivity {

    private BroadcastReceiver accessibilityReceiver = null;

    /**
     * Stores the enabled flag and shows the header text. onResume calls it only when a policy is
     * present and the service is running.
     */
    private void enableWebFiltering(SmSecPreferences prefs){
        prefs.putBoolean(SmSecPreferences.Preferences.PREF_WEB_FILTERING_ENABLED, true);
        TextView headerText = findViewById(WebFilterIds.headerText);
        headerText.setVisibility(View.VISIBLE);
        headerText.setText(getResources().getString(WebFilterStrings2.enabledText));
    }

    /**
     * Only the background colour differs between the two states; the icon is tinted white either
     * way.
     */
    public void setHeaderState(boolean enabled) {
        if (enabled) {
            findViewById(WebFilterIds.headerBackground).setBackgroundColor(ContextCompat.getColor(getApplicationContext(), WebFilterColors.enabledColor));
            ((ImageView) findViewById(WebFilterIds.iconView)).setColorFilter(ContextCompat.getColor(getApplicationContext(), android.R.color.white));
        } else {
            findViewById(WebFilterIds.headerBackground).setBackgroundColor(ContextCompat.getColor(getApplicationContext(), WebFilterColors.disabledColor));
            ((ImageView) findViewById(WebFilterIds.iconView)).setColorFilter(ContextCompat.getColor(getApplicationContext(), android.R.color.white));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.prepare(this);
        super.onCreate(savedInstanceState);
        setContentView(WebFilterLayouts.webFilterSettingsLayout);
        ActivityUiKt.setupToolbarForPackage(this, true);
        ActivityUiKt.setBottomInsetListener(findViewById(WebFilterIds.insetsView));
        ((TextView) findViewById(WebFilterIds.titleText)).setText(WebFilterStrings2.settingsTitle);
        ((ImageView) findViewById(WebFilterIds.iconView)).setImageResource(WebFilterIconIds.iconBlocked);
        // The header colour is set only here. onResume updates the preferences but does not
        // recolour the header.
        setHeaderState(WebFilterHelper2.isWebFilteringActive(this, true));

        // The returned receiver is kept in accessibilityReceiver and unregistered in onDestroy.
        accessibilityReceiver = FinishBroadcasts.registerActivityFinish(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(WebFilterStringIds.optionsMenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver kept from onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(accessibilityReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow simply finishes the screen. The help item opens help under the
        // key "web".
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == WebFilterIds.helpMenuItem) {
            HelpLauncher.startHelp(WebfilterSettingsActivity.this, "web");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // check requirements
        SmSecPreferences preferences = SmSecPreferences.getInstance(this);
        // The policy flag picks the branch. With a policy, a disabled service prompts the user;
        // without one, the preferences are updated without any prompt.
        boolean showRequirementsDialog = preferences.getBoolean(SmSecPreferences.Preferences.WEB_POLICY_PRESENT, false);

        SmSecPreferences prefs = SmSecPreferences.getInstance(this);
        if(showRequirementsDialog) {
            if (!WebFilterRequirement.isDalvavioAccessibilityServiceEnabled(this)) {
                // In this branch the no-service flag is written as false before the requirements
                // are shown.
                prefs.putBoolean(SmSecPreferences.Preferences.PREF_NO_ACCESSIBILITY_SERVICE, false);
                WebFilterRequirements requirements = new WebFilterRequirements(getApplicationContext());
                requirements.showRequirements(this);
            } else {
                enableWebFiltering(prefs);
            }
        }
        else{
            if (!WebFilterRequirement.isDalvavioAccessibilityServiceEnabled(this)) {
                // Without a policy, a disabled service turns filtering off and marks that no
                // service is available. An enabled service turns filtering on and leaves the
                // header text as it is.
                prefs.putBoolean(SmSecPreferences.Preferences.PREF_NO_ACCESSIBILITY_SERVICE, true);
                prefs.putBoolean(SmSecPreferences.Preferences.PREF_WEB_FILTERING_ENABLED, false);
            } else{
                prefs.putBoolean(SmSecPreferences.Preferences.PREF_WEB_FILTERING_ENABLED, true);
            }

        }

        // Written after both branches, so this preference matches the service state as of the
        // latest resume.
        prefs.putBoolean(SmSecPreferences.Preferences.PREF_ACCESSIBILITY_SERVICE_ENABLED, WebFilterRequirement.isDalvavioAccessibilityServiceEnabled(this));
    }

    /**
     * Class-wide flag that starts as false; isAccessibilityOk reads it under the class lock.
     */
    private static boolean accessibilityOk = false;

    public static synchronized boolean isAccessibilityOk() {
        return accessibilityOk;
    }
}
