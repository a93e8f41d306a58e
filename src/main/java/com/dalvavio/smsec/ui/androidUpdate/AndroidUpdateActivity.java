/*
 * Shows the state of the Android update security check as a status screen: a title, an icon chosen
 * by whether the state is unsecure, a color bar taken from the state, and a subtitle message.
 * updateStatus reads the state fresh from ESecurityAdvisorCheck.ANDROID_UPDATE each time. It runs
 * after the layout is set in onCreate, again in onResume, and from the fragment's confirm-dialog
 * receivers after the check is enabled or disabled. The options menu offers a web help entry and
 * home navigation.
 */
package com.dalvavio.smsec.ui.androidUpdate;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.ui3.HelpLauncher;

import com.dalvavio.smsec.plugin.securityadvisor.DrawableIds;
import com.dalvavio.smsec.plugin.securityadvisor.ESecurityAdvisorCheck;
import com.dalvavio.smsec.plugin.securityadvisor.LayoutIds;
import com.dalvavio.smsec.plugin.securityadvisor.MenuIds;
import com.dalvavio.smsec.plugin.securityadvisor.StringIds;
import com.dalvavio.smsec.plugin.securityadvisor.ViewIds;
import com.dalvavio.smsec.plugin.securityadvisor.check.ISecureSettingCheck.SecureState;

public class AndroidUpdateActivity extends AppCompatActivity {

    private ESecurityAdvisorCheck securityCheck = ESecurityAdvisorCheck.ANDROID_UPDATE;

    /**
     * True maps to the green check, false to the orange warning.
     */
    private int getStatusIconId(final boolean check) {
        if (check) {
            return DrawableIds.ic_check_circle_green_64dp;
        } else {
            return DrawableIds.ic_warning_orange_64dp;
        }
    }

    /**
     * The content view must already be set, because every view here is looked up by id and would
     * otherwise be null. It is package-visible so the fragment can trigger a redraw.
     */
    void updateStatus() {

        SecureState secureState = securityCheck.getSecureState(getApplicationContext());

        // get UI references
        TextView subtitleView = findViewById(ViewIds.subtitle);
        TextView titleView = findViewById(ViewIds.title);
        titleView.setText(StringIds.nav_target_update_advisor);

        ImageView appIconView = findViewById(ViewIds.app_icon);
        // Any state other than UNSECURE, including DISABLED and NOT_AVAILABLE, gets the green
        // check icon.
        appIconView.setImageResource(getStatusIconId(!secureState.equals(SecureState.UNSECURE)));

        final View colorCoding = findViewById(ViewIds.color_coding);
        // The bar color comes from the state itself, and the icon is then tinted white, whatever
        // its own color.
        colorCoding.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), secureState.getColorId()));
        ((ImageView) findViewById(ViewIds.app_icon)).setColorFilter(
                ContextCompat.getColor(getApplicationContext(), android.R.color.white));

        subtitleView.setVisibility(View.VISIBLE);
        // DISABLED and NOT_AVAILABLE show the state's own message. UNSECURE and any other state
        // use the check's unsecure or secure message instead.
        if (secureState.equals(SecureState.DISABLED) || secureState.equals(SecureState.NOT_AVAILABLE)) {
            subtitleView.setText(secureState.getMessageID());
        } else if (secureState.equals(SecureState.UNSECURE)) {
            subtitleView.setText(securityCheck.getCheck().getUnsecureMessageId());
        } else {
            subtitleView.setText(securityCheck.getCheck().getSecureMessageId());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_android_update);
        updateStatus();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(MenuIds.help_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Home (up) simply finishes the activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (itemId == ViewIds.menu_webhelp) {
            // "update" selects the help topic passed to HelpLauncher.
            HelpLauncher.startHelp(this, "update");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading the state on every resume keeps the screen current after returning from
        // another screen.
        updateStatus();
    }
}
