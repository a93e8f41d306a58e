/*
 * A switch row for using fingerprint unlock, backed by the PREF_APP_PROTECTED_USE_FINGERPRINT
 * preference. setChecked writes the preference and the switch together and forces both to false
 * when no fingerprint is enrolled. setEnabled first reloads the preference through setChecked and
 * then stores the enabled state. bindView decides from hardware presence whether the row is usable
 * and which description it shows. onCheckedChanged sends the user to system settings, with request
 * code 4 on the given fragment, when the switch is turned on with no enrolment; otherwise it
 * stores the choice. It reports each change to the CheckListener when one is set.
 */
package com.dalvavio.smsec.plugin.jalberex.gui;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.protection.QuadResIds;
import app.protection.StringIds;
import app.protection.ViewIds;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import compat.ColorResolver;

public class FingerprintSwitchItem extends SwitchItem {

    /**
     * Application context taken from the activity; used for the preference store and the
     * fingerprint system service.
     */
    private final Context context;
    /**
     * Settings screens are started through this fragment, so their result with request code 4
     * arrives in that fragment's onActivityResult.
     */
    private final Fragment fragment;
    private final FragmentActivity activity;

    /**
     * Mirrors the flag last passed to setEnabled. It sets whether the title and description look
     * enabled and, together with the checked state, picks the indicator colour.
     */
    private boolean enabledState;
    private final SwitchItem.CheckListener checkListener;

    public FingerprintSwitchItem(final FragmentActivity activity, final Fragment fragment,
                                 final boolean enabled, final SwitchItem.CheckListener checkListener) {
        // The title is resolved to text here and passed to the CharSequence constructor. No
        // SwitchItemListener is set, so notifyListener does nothing for this item.
        super(activity.getApplicationContext().getString(StringIds.fingerprint_title), StringIds.fingerprint_description, enabled);
        this.context = activity.getApplicationContext();
        this.activity = activity;
        this.fragment = fragment;
        this.enabledState = enabled;
        this.checkListener = checkListener;
    }

    private void setTextsEnabled(final View view) {
        ((TextView) view.findViewById(ViewIds.item_title)).setEnabled(enabledState);
        ((TextView) view.findViewById(ViewIds.item_description)).setEnabled(enabledState);
    }

    /**
     * A missing fingerprint service counts as no enrolment, so setChecked then stores false.
     */
    private static boolean hasEnrolledFingerprint(final Context context) {
        final FingerprintManager fingerprintManager = (FingerprintManager) context
                .getSystemService(Context.FINGERPRINT_SERVICE);
        if (fingerprintManager != null) {
            return fingerprintManager.hasEnrolledFingerprints();
        }
        return false;
    }

    private boolean isFingerprintHardwareDetected() {
        final FingerprintManager fingerprintManager = (FingerprintManager) context
                .getSystemService(Context.FINGERPRINT_SERVICE);
        if (fingerprintManager != null) {
            return fingerprintManager.isHardwareDetected();
        } else {
            return false;
        }
    }

    @Override
    public void bindView(final View view) {
        final TextView description = view.findViewById(ViewIds.item_description);
        final boolean hardwareDetected = isFingerprintHardwareDetected();
        boolean isChecked = false;

        // Without hardware the switch is disabled and unchecked. setChecked then also writes
        // false to the preference.
        if (hardwareDetected) {
            // setEnabled has to run before setTextsEnabled because it updates enabledState, which
            // the texts read. It also pushes the stored preference through setChecked.
            setEnabled(enabledState);
            setTextsEnabled(view);

            // This re-reads the preference after setEnabled has already passed it through
            // setChecked. If nothing is enrolled, that pass stored false, so this read returns
            // false.
            isChecked = SmSecPreferences.getInstance(context).getBoolean(SmSecPreferences.Preferences.PREF_APP_PROTECTED_USE_FINGERPRINT);
            setChecked(isChecked);
        } else {
            setEnabled(false);
            setChecked(false);
            setTextsEnabled(view);
        }

        // The base bind writes the fingerprint_description resource into the description view, so
        // the hardware-dependent text below has to be set after it.
        super.bindView(view);

        if (hardwareDetected) {
            description.setText(StringIds.fingerprint_description);
        } else {
            description.setText(StringIds.fingerprint_not_available);
        }

        final SwitchCompat switchView = view.findViewById(ViewIds.item_switch);

        // The indicator uses the active colour only when the row is enabled and the stored
        // preference is on. Without hardware both are false, so it stays inactive.
        view.findViewById(ViewIds.item_indicator).setBackgroundColor(ColorResolver.getColor(activity.getApplicationContext(), enabledState && isChecked? QuadResIds.indicator_active : QuadResIds.indicator_inactive));
    }

    /**
     * Sets the switch view to one of the given states. This method can be used to reset the view to a valid state
     * without having to call {@link #bindView(View)} on the {@link SwitchItem} object which has been used
     * to create the view.
     *
     * @param checked Checked or unchecked state.
     */
    @Override
    public void setChecked(boolean checked) {
        // Both the preference and the switch get false when no fingerprint is enrolled; for
        // example, setChecked(true) without enrolment stores false.
        SmSecPreferences.getInstance(context).putBoolean(SmSecPreferences.Preferences.PREF_APP_PROTECTED_USE_FINGERPRINT, checked && hasEnrolledFingerprint(context));
        // On a bound switch a real state change fires this item's onCheckedChanged.
        super.setChecked(checked && hasEnrolledFingerprint(context));
    }

    @Override
    public int getType() {
        return BasicSettingsAdapter.ListEntries.FINGERPRINT.type;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        super.onCheckedChanged(buttonView, isChecked);

        // Turning the switch on without an enrolled fingerprint leaves the preference unchanged
        // and opens fingerprint settings. The fragment's handler for request code 4 then calls
        // setLockSetting(true) on the adapter.
        if (isChecked && !hasEnrolledFingerprint(context)) {
            Intent i;
            int msgId;

            // Show fingerprint settings
            try {
                i = new Intent();

                // Targets the Settings app's fingerprint screen by explicit component. If it
                // cannot be resolved, startActivityForResult throws ActivityNotFoundException, and
                // the general security settings open instead with a matching toast.
                i.setComponent(new ComponentName("com.android.settings",
                        "com.android.settings.fingerprint.FingerprintMainSettingsActivity"));
                msgId = StringIds.fingerprint_settings_toast;
                i.setAction(Intent.ACTION_MAIN);
                fragment.startActivityForResult(i, 4);
            } catch (final ActivityNotFoundException e) {
                // Show general security settings if fingerprint activity not found
                i = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                msgId = StringIds.security_settings_toast;
                fragment.startActivityForResult(i, 4);
            }
            Toast.makeText(activity, msgId, Toast.LENGTH_LONG).show();
        } else {
            // When a fingerprint is enrolled, or when the switch is turned off, the choice is
            // stored directly. setChecked then repeats the write with the enrolment check applied.
            SmSecPreferences.getInstance(context).putBoolean(SmSecPreferences.Preferences.PREF_APP_PROTECTED_USE_FINGERPRINT, isChecked);
            setChecked(isChecked);
        }

        if (checkListener != null) {
            // The listener receives the raw switch state, even when enrolment was missing and the
            // preference stayed unchanged. The name argument is always null here.
            checkListener.onToggled(isChecked, null);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The checked state is reloaded from the preference first, so each enable or disable also
        // re-applies the enrolment check through setChecked.
        setChecked(SmSecPreferences.getInstance(context).getBoolean(SmSecPreferences.Preferences.PREF_APP_PROTECTED_USE_FINGERPRINT));
        this.enabledState = enabled;
        super.setEnabled(enabled);
    }
}
