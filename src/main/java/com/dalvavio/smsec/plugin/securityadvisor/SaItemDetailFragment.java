/*
 * Shows one security advisor check on its own screen and lets the user open the matching system
 * setting or switch the check off and back on. onCreate reads the check from the launching intent,
 * and refreshContent fills in the description, both buttons, the state and, for the accessibility
 * check only, a list of enabled services; showState paints the title, icon, colour and state
 * message. The change button hands off to the check's startActionActivity with request code 12,
 * and onResume repaints the state when the user comes back. The disable/enable button opens a
 * confirm dialog whose result receiver sets or clears the check's bit in the stored
 * disabled-checks mask and then calls refreshContent again.
 */
package com.dalvavio.smsec.plugin.securityadvisor;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.dialog.ConfirmDialog;
import com.dalvavio.smsec.core.resources.ui.ActivityUiKt;
import com.dalvavio.smsec.plugin.securityadvisor.check.AccessibilityServiceCheck;
import com.dalvavio.smsec.plugin.securityadvisor.check.ISecureSettingCheck;
import helper.ActivityHelper;
import compat.ColorResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the details of security checks.
 */

public class SaItemDetailFragment extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set only in onCreate from the "content_key" extra and null otherwise; showState dereferences
     * it, so every caller first makes sure it is set.
     */
    private ESecurityAdvisorCheck check;
    /**
     * Run once by the next onResume, which takes precedence over the normal state repaint.
     */
    private Runnable pendingAction;
    private RecyclerView recyclerView;
    private AccessibilityServiceAdapter adapter;

    /**
     * Static accessor used by the inner result receivers to reach the enclosing activity's check.
     */
    static ESecurityAdvisorCheck getCheckOf(SaItemDetailFragment fragment) {
        return fragment.check;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // Request code 12 is the one passed to startActionActivity; its result is dropped without
        // reaching super, and the state is refreshed in onResume instead.
        switch (requestCode) {

            case 12:
                return;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onClick(final View v) {
        // Any other click comes from the disable button, whose label refreshContent picks from the
        // current state, so the click goes the same way as the label.
        if (v.getId() == R.id.settings_button) {
            // Change
            check.startActionActivity(this, 12);
        } else if (check.isCheckEnabled(getApplicationContext())) {
            // Disable
            DisableResultReceiver resultReceiver = new DisableResultReceiver();
            // Nothing changes until the dialog reports back through the receiver, which reacts
            // only to result code 10.
            ConfirmDialog.newInstanceWithId(R.string.sa_confirm_disable_check, resultReceiver).showDialog(getSupportFragmentManager());
        } else {
            // enable
            EnableResultReceiver resultReceiver = new EnableResultReceiver();
            ConfirmDialog.newInstanceWithId(R.string.sa_confirm_enable_check, resultReceiver).showDialog(getSupportFragmentManager());
        }
    }

    @Override
    protected void onCreate(final Bundle pSavedInstanceState) {
        ActivityHelper.prepare(this);
        super.onCreate(pSavedInstanceState);

        setContentView(R.layout.eh_fragment_item_detail);

        recyclerView = findViewById(R.id.ev_atest_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        ActivityUiKt.setupToolbarForPackage(this, true);
        ActivityUiKt.setWindowInsetsListener(this, findViewById(R.id.eh_fragment_layout));

        // Without the extra, check stays null and no content is filled in.
        if (getIntent() != null && getIntent().hasExtra("content_key")) {
            check = (ESecurityAdvisorCheck) getIntent().getSerializableExtra("content_key");

            refreshContent();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem pMenuItem) {

        switch (pMenuItem.getItemId()) {
            case android.R.id.home:
                finish();

                return true;

            default:
                return super.onOptionsItemSelected(pMenuItem);
        }
    }

    @Override
    public void onResume() {
        // The field is cleared before the action runs, so an action that sets a new pending action
        // is not lost.
        if (pendingAction != null) {
            Runnable action = pendingAction;
            pendingAction = null;
            action.run();
        } else if (check != null) {
            // Re-reads the state because the user may have changed the setting in the activity
            // started from the change button.
            showState(check.getSecureState(getApplicationContext()));
        }

        super.onResume();
    }

    /**
      * Format the detail view. The information source is contained in check.
      */
    protected void refreshContent() {
        // Every getter below asks the check or the stored preferences afresh, so calling this
        // again after enable/disable shows the new values.
        if (null != check) {
            final TextView descriptionView = findViewById(R.id.description_view);
            descriptionView.setText(check.getDescription(getApplicationContext()));

            final Button changeButton = findViewById(R.id.settings_button);
            changeButton.setText(check.getButtonTitle(getApplicationContext()));

            showState(check.getSecureState(getApplicationContext()));

            // The change button shows only when the check has a settings action and reports itself
            // as available on this device.
            if (check.getButtonAction() != null && check.showChangeButton(getApplicationContext())) {
                changeButton.setVisibility(View.VISIBLE);
                changeButton.setOnClickListener(this);
            } else {
                changeButton.setVisibility(View.GONE);
            }

            final Button disableButton = findViewById(R.id.disable_button);

            // The disable/enable button is hidden for checks that do not count for device health,
            // on cloud-managed devices, and for any state other than UNSECURE or DISABLED; for
            // example, a health check in SECURE state shows no button.
            if (!check.isForDeviceHealth() || SmSecPreferences.getInstance(getApplicationContext()).isCloudManaged()
                    || !(check.getSecureState(getApplicationContext()).equals(ISecureSettingCheck.SecureState.UNSECURE) || check.getSecureState(getApplicationContext()).equals(ISecureSettingCheck.SecureState.DISABLED))) {
                disableButton.setVisibility(View.GONE);
            } else {
                // A DISABLED state offers to enable the check again; an UNSECURE one offers to
                // disable it.
                disableButton.setText(check.getSecureState(getApplicationContext()).equals(ISecureSettingCheck.SecureState.DISABLED) ? R.string.sa_button_enable_check
                        : R.string.sa_button_disable_check);
                disableButton.setVisibility(View.VISIBLE);
                disableButton.setOnClickListener(this);
            }

            // The service list is tied to the accessibility check by comparing title resource ids.
            if (check.getTitleResourceId() == R.string.sa_accessibility_service_title) {
                TextView header = findViewById(R.id.ea_accessibility_services);
                List<AccessibilityServiceInfo> enabledServices = AccessibilityServiceCheck.getEnabledServices(getApplicationContext());
                if (!enabledServices.isEmpty()) {

                    header.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);

                    // The adapter gets its own copy of the enabled services list.
                    adapter = new AccessibilityServiceAdapter(getApplicationContext(), new ArrayList<>(enabledServices),
                            this);
                    recyclerView.setAdapter(adapter);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    header.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Also read by ESecurityAdvisorCheck.startActionActivity, which casts the activity to this
     * class when tracking is enabled.
     */
    protected ESecurityAdvisorCheck getCheck() {
        return check;
    }

    /**
     * Maps a secure/not-secure flag to one of two state icons.
     */
    private int getStateIcon(boolean result) {
        if (result) {
            return R.drawable.ic_state_secure;
        } else {
            return R.drawable.ic_state_unsecure;
        }
    }

    /**
     * Sets the secure state displayed in this item.
     *
     * @param newState -  {@link ISecureSettingCheck.SecureState}
     */
    private void showState(final ISecureSettingCheck.SecureState newState) {
        TextView extraDescriptionView = findViewById(R.id.state_message);
        TextView titleView = findViewById(R.id.title);
        titleView.setText(check.getTitleResourceId());

        ImageView stateIconView = findViewById(R.id.state_icon);
        // Only UNSECURE gets the unsecure icon; DISABLED and NOT_AVAILABLE show the secure one.
        stateIconView.setImageResource(getStateIcon(!newState.equals(ISecureSettingCheck.SecureState.UNSECURE)));

        final View stateColor = findViewById(R.id.state_color);
        // The background colour comes from the state itself, while the icon is tinted white on top
        // of it.
        stateColor.setBackgroundColor(ColorResolver.getColor(getApplicationContext(), newState.getColorId()));

        stateIconView = findViewById(R.id.state_icon);
        stateIconView.setColorFilter(ColorResolver.getColor(getApplicationContext(), android.R.color.white));

        extraDescriptionView.setVisibility(View.VISIBLE);

        // Each state picks its message from a different source: the state itself, the check's
        // unavailable text, a formatted unsecure message, or the check's secure text.
        if (newState.equals(ISecureSettingCheck.SecureState.DISABLED)) {
            extraDescriptionView.setText(newState.getMessageID());
        } else if (newState.equals(ISecureSettingCheck.SecureState.NOT_AVAILABLE)) {
            extraDescriptionView.setText(check.getCheck().getUnavailableMessageId());
        } else if (newState.equals(ISecureSettingCheck.SecureState.UNSECURE)) {
            // The check's unsecure title is inserted into the shared unsecure-state message
            // format.
            Object[] formatArgs = {getString(check.getCheck().getUnsecureTitleId())};
            extraDescriptionView.setText(getString(R.string.sa_unsecure_state_message, formatArgs));
        } else {
            extraDescriptionView.setText(check.getCheck().getSecureMessageId());
        }
    }

    /**
     * Handles the answer of the disable confirm dialog on the main thread through a Handler
     * created at construction time.
     */
    class DisableResultReceiver extends ResultReceiver {
        DisableResultReceiver() {
            super(new Handler());
        }

        @Override
        protected void onReceiveResult(final int resultCode, final Bundle resultData) {
            // Any other result code leaves the mask and the screen unchanged.
            if (resultCode == 10) {
                getCheckOf(SaItemDetailFragment.this).disableCheck(getApplicationContext());
                refreshContent();
            }
        }
    }

    class EnableResultReceiver extends ResultReceiver {
        EnableResultReceiver() {
            super(new Handler());
        }

        @Override
        protected void onReceiveResult(final int resultCode, final Bundle resultData) {
            if (resultCode == 10) {
                getCheckOf(SaItemDetailFragment.this).enableCheck(getApplicationContext());
                refreshContent();
            }
        }
    }
}
