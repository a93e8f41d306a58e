package com.dalvavio.smsec.plugin.lostandtheft.ui.wizard;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.log.SMSecLog;
import com.dalvavio.smsec.core.resources.ui.SpannableStrings;
import com.dalvavio.smsec.plugin.lostandtheft.AppResources;
import com.dalvavio.smsec.plugin.lostandtheft.sim.SimStateChangeReceiver;

/**
 * This dialog is launched as a confirmation step when the SIM change feature is enabled. It lets the user enter the phone owner.
 *
 */
public class OwnerDialog extends DialogFragment {

    /**
     * Holds the owner shown when the dialog is built. On confirm it is compared with the entered
     * text to decide whether a change is logged.
     */
    private String ownerName = "";

    @Override
     public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createDialog(savedInstanceState);
    }

    public AppCompatDialog createDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogView = inflater.inflate(AppResources.LayoutRes.owner_enter_dialog, null);

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(dialogView);
        builder.setTitle(getActivity().getApplicationContext().getString(AppResources.StringRes.lt_header_owner));
        SmSecPreferences prefs = SmSecPreferences.getInstance(getActivity());

        // get the owner name already set in preferences, or a default name from the SIM state receiver
        if (prefs.contains(SmSecPreferences.Preferences.DB_DEVICE_OWNER_PREF)) {
            this.ownerName = prefs.getString(SmSecPreferences.Preferences.DB_DEVICE_OWNER_PREF, "");
        } else {
            this.ownerName = SimStateChangeReceiver.getPhoneOwner(getActivity());
        }

        final EditText ownerEdit = dialogView.findViewById(AppResources.IdRes.OwnerEditText);
        // This always yields ownerName: the stored value if there is one, otherwise the default
        // from the SIM receiver.
        ownerEdit.setText(prefs.getString(SmSecPreferences.Preferences.DB_DEVICE_OWNER_PREF, ownerName));


        //remember the cancel selection if the user presses the back button
        builder.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key-up event is handled, so a single back press resets the SIM change
                // feature once and not twice.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    //remember sim change deactivation
                   cancelSimChangeFeature();
                }
                // Returning true consumes the search key, so it has no effect while the dialog is
                // open.
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false; // pass on to be processed as normal
            }
        });

        // Add action buttons
        builder.setPositiveButton(AppResources.StringRes.lt_btntxt_ok, new DialogInterface.OnClickListener() {
            // A listener is passed so the builder creates the positive button. The real handler
            // replaces it in onShow, which avoids AlertDialog's automatic dismiss after a click.
            @Override
            public void onClick(DialogInterface dialog, int id) {
                //do nothing here, pressing OK will be handled when the dialog is showing
                //on this way the dialog can be kept open when the validation of the input fails
            }
        });
        builder.setNegativeButton(AppResources.StringRes.smsec_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                cancelSimChangeFeature();
            }
        });


        final AlertDialog dialog = builder.create();
        // getButton returns the button only once the dialog is shown, so the handler is attached
        // here.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        //get and validate the value  of the phone owner
                        String owner = ownerEdit.getText().toString();

                        // Only an empty field is rejected. Whitespace-only input is accepted and
                        // stored.
                        if (owner.length() > 0) {
                            //set the preference with the owner name
                            SmSecPreferences.getInstance(getActivity()).putString(SmSecPreferences.Preferences.DB_DEVICE_OWNER_PREF, owner);
                            //set info for the  log
                            if (!owner.equals(ownerName)) {
                                String infoText = String.format(getString(AppResources.StringRes.log_lt_owner_changed), owner);
                                SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_LOSTTHEFT, infoText);
                            }
                            //write the success log for SIM change enablement
                            String logtext = String.format(getString(AppResources.StringRes.log_lt_command_activated),
                                    getActivity().getResources().getString(AppResources.StringRes.lt_select_enable_sim_change));
                            // The activation entry is logged on every successful confirm, even
                            // when the owner is unchanged.
                            SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_LOSTTHEFT, logtext);
                            //close the popup
                            dismiss();
                        }
                        //do nothing, the dialog remains open
                        else {
                            // The dialog stays open until a non-empty owner is entered.
                            ownerEdit.setError(SpannableStrings.getSpannableString(getActivity(), AppResources.StringRes.lt_warning_owner_empty));
                        }

                    }
                });
            }
        });
        return dialog;
    }

    /**
     * If the user chooses to cancel the process to enable the SIM change feature, the checkbox must be manually reset to false
     */
    private void cancelSimChangeFeature() {
        // When the fragment is detached there is no activity, and only the dialog cancel below
        // runs.
        if (getActivity() != null) {
            CheckBox checkBox = getActivity().findViewById(AppResources.IdRes.lt_checkSimChange);
            if (checkBox != null) {
                checkBox.setChecked(false);
            }
            //remember preference value in case the checkbox is not present
            SmSecPreferences.getInstance(getActivity()).putBoolean(SmSecPreferences.Preferences.LT_DETECT_SIM_CHANGE, false);
            // If the select-features page is visible, only its header is updated. Otherwise the
            // whole registry is refreshed.
            Fragment selectFeaturefragment = getActivity().getSupportFragmentManager().findFragmentById(AppResources.IdRes.lt_guide_select_feature_fragment);
            if (selectFeaturefragment != null && selectFeaturefragment instanceof LtWizardSelectFeaturesFragment) {
                ((LtWizardSelectFeaturesFragment) selectFeaturefragment).updateHeader();
            } else {
                FragmentRegistry.getInstance().refresh();
            }
        }
        getDialog().cancel();
    }
}
