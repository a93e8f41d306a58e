/*
 * A dialog for adding a new key/value property to an entry or editing or deleting an existing one.
 * The arguments carry the property being edited (absent when adding) and a view tag. The host
 * activity, when it is an EntryDetailsProvider, supplies the details fragment used to check for
 * duplicate keys. Results leave as a local "edit_field" broadcast carrying a status, a property
 * and the tag, so the dialog never changes the entry itself. A "rotate" flag written on state save
 * stops a recreated dialog from overwriting the user's edits with the original property.
 */
package com.dalvavio.keepasseditor.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.dalvavio.keepasseditor.AppResources;
import com.dalvavio.keepasseditor.EntryDetailsProvider;
import com.dalvavio.keepasseditor.ui.EntryDetailsFragmentV2;

import de.slackspace.openkeepass.domain.Entry;
import de.slackspace.openkeepass.domain.Property;

public class EditPropertyDialogFragment extends DialogFragment {

    /**
     * Null when a new property is being created. In that case the delete button is hidden and
     * every key must pass the reserved and duplicate checks.
     */
    private Property property;
    /**
     * Set only when the host activity is an EntryDetailsProvider that returns a fragment. While it
     * is null, OK does nothing and the dialog stays open.
     */
    private EntryDetailsFragmentV2 entryDetails;
    private String propertyViewTag;
    /**
     * True once the dialog's state has been saved, so field prefill from the property is skipped
     * after recreation.
     */
    private boolean rotated = false;

    /**
     * Pass a null property to open the dialog in "add" mode. The tag is only echoed back in the
     * broadcasts so the receiver can find the matching view.
     */
    public static EditPropertyDialogFragment newInstance(Property property, String propertyViewTag) {
        Bundle args = new Bundle();
        args.putSerializable("property", property);
        args.putString("property_view_tag", propertyViewTag);
        EditPropertyDialogFragment fragment = new EditPropertyDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        if (getArguments().containsKey("property")) {
            property = (Property) getArguments().getSerializable("property");
        }
        if (getArguments().containsKey("property_view_tag")) {
            propertyViewTag = getArguments().getString("property_view_tag");
        }

        // "rotate" is written into this same arguments bundle by onSaveInstanceState. A dialog
        // rebuilt after a configuration change therefore sees true here.
        if (getArguments().containsKey("rotate")) {
            rotated = getArguments().getBoolean("rotate");
        }

        if (getActivity() instanceof EntryDetailsProvider) {
            EntryDetailsFragmentV2 entryDetailsFragment = ((EntryDetailsProvider) getActivity()).getEntryDetailsFragment();
            if (entryDetailsFragment != null) {
                entryDetails = entryDetailsFragment;
            }
        }

        // The view is inflated with no parent because the AlertDialog owns its layout, which is
        // why the lint warning is suppressed above.
        View view = getActivity().getLayoutInflater().inflate(AppResources.layout.dialogfragment_edit_property, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(AppResources.string.edit_property_header)
                .setView(view)
                .setPositiveButton(AppResources.string.smesc_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // to overwrite this call in order to prevent closing
                        // dialog when the field is not valid is called in onShowListener
                        // of the alert.
                    }
                })
                .setNegativeButton(AppResources.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // to overwrite this call in order to prevent closing
                        // dialog when the field is not valid is called in onShowListener
                        // of the alert.
                    }
                })
                .setNeutralButton(AppResources.string.smsec_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // to overwrite this call in order to prevent closing
                        // dialog when the field is not valid is called in onShowListener
                        // of the alert.
                    }
                });
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Buttons exist only once the dialog is shown, so their click listeners are
                // replaced here. A View.OnClickListener on the button runs instead of the
                // builder's auto-dismissing handler, which leaves dismissal to each branch below.
                Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button deleteButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                Button cancelButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);

                final EditText keyView = dialog.findViewById(AppResources.id.et_property_key);
                final EditText valueView = dialog.findViewById(AppResources.id.et_property_value);
                final CheckBox protectedView = dialog.findViewById(AppResources.id.cb_protected);
                // Prefill happens only on first creation. After recreation the fields keep
                // whatever text the user had typed.
                if (property != null && !rotated) {
                    keyView.setText(property.getKey());
                    valueView.setText(property.getValue());
                    protectedView.setChecked(property.getPropertyValue().isProtected());
                }
                if (property == null) {
                    deleteButton.setVisibility(View.GONE);
                } else {
                    // Delete sends status 2 with the original, unedited property so the receiver
                    // can identify what to remove.
                    deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent("edit_field");
                            intent.putExtra("status", 2);
                            intent.putExtra("property", property);
                            intent.putExtra("property_view_tag", propertyViewTag);
                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

                            EditPropertyDialogFragment.this.dismiss();
                        }
                    });
                }
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Validation needs entryDetails for the duplicate-key check. Without it
                        // the tap is ignored and the dialog stays open.
                        if (entryDetails != null) {
                            String key = keyView.getText().toString();
                            if (validateKey(key)) {
                                // The result is always a new Property built from the three fields,
                                // even when editing. It is sent with status -1 together with the
                                // same view tag.
                                Property newProperty = new Property(key, valueView.getText().toString(), protectedView.isChecked());

                                Intent intent = new Intent("edit_field");
                                intent.putExtra("status", -1);
                                intent.putExtra("property", newProperty);
                                intent.putExtra("property_view_tag", propertyViewTag);
                                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

                                EditPropertyDialogFragment.this.dismiss();
                            }
                        }
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EditPropertyDialogFragment.this.dismiss();
                    }
                });
            }
        });
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        // The flag is stored in the arguments rather than in outState because the fragment's
        // arguments are kept across recreation and onCreateDialog reads only them.
        getArguments().putBoolean("rotate", true);
    }

    /**
     * The order of checks matters. Empty keys are rejected first; then an edited property whose
     * key is unchanged is accepted before the reserved and duplicate checks, which could otherwise
     * reject it. Every rejection shows the same toast and returns false, keeping the dialog open.
     */
    private boolean validateKey(String key) {
        if (key.isEmpty()) {
            Toast.makeText(getContext(), AppResources.string.error_property_key_not_allowed, Toast.LENGTH_LONG).show();
            return false;
        }

        if (property != null) {
            if (property.getKey().equals(key)) {
                return true;
            }
        }

        if (isReservedKey(key)) {
            Toast.makeText(getContext(), AppResources.string.error_property_key_not_allowed, Toast.LENGTH_LONG).show();
            return false;
        }

        // entryDetails is non-null here because the only caller is the OK handler, which checks it
        // first.
        if (entryDetails.containsPropertyKey(key)) {
            Toast.makeText(getContext(), AppResources.string.error_property_key_not_allowed, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * A key counts as reserved when it appears in the library's Entry.PROPERTY_KEYS collection.
     */
    private boolean isReservedKey(String key) {
        return Entry.PROPERTY_KEYS.contains(key);
    }

    /**
     * Shows the dialog under a fixed fragment tag.
     */
    public void showDialog(FragmentManager fm) {
        super.show(fm, "EditPropertyDialogFragm");
    }
}
