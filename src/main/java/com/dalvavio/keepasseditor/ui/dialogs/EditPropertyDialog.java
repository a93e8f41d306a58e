/*
 * Edits, adds or deletes one custom field of an entry and reports the outcome as an "edit_field"
 * local broadcast rather than a return value. newInstance stores the field through SessionRef and
 * a view tag in the arguments; onCreateDialog reads them back, finds the entry details fragment
 * from the hosting activity, and the show listener fills the inputs and replaces the button
 * handlers. OK validates the key and broadcasts a new Property with status -1, Delete broadcasts
 * the original with status 2, and Cancel just dismisses. A null property means a new field: the
 * inputs start empty and Delete is hidden.
 */
package com.dalvavio.keepasseditor.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dalvavio.keepasseditor.SessionRef;
import com.dalvavio.keepasseditor.KeepassDatabase;
import com.dalvavio.keepasseditor.KeepassViewerActivity;
import com.dalvavio.keepasseditor.LayoutIds;
import com.dalvavio.keepasseditor.StringIds;
import com.dalvavio.keepasseditor.ViewIds;
import com.dalvavio.keepasseditor.ui.EntryDetailsFragmentV2;

import de.slackspace.openkeepass.domain.Entry;
import de.slackspace.openkeepass.domain.Property;

/**
 * Dialog that enables changing/removing custom fields in an entry
 */

public class EditPropertyDialog extends DialogFragment
{
    /**
     * Read from the arguments after onSaveInstanceState has run; when true the inputs are not
     * refilled from property, so text typed before recreation is not overwritten.
     */
    private boolean rotated = false;
    private Property property;
    private String propertyViewTag;
    /**
     * Source of the duplicate-key check; it stays null unless the host is a KeepassViewerActivity
     * with that fragment, and then OK does nothing.
     */
    private EntryDetailsFragmentV2 entryDetailsFragment;

    /**
     * Names in PROPERTY_KEYS cannot be used as custom field names.
     */
    private boolean isReservedKey(String propertyKey)
    {
        return KeepassDatabase.PROPERTY_KEYS.contains(propertyKey);
    }

    /**
     * property may be null to add a new field; the tag is sent back unchanged in each broadcast.
     */
    public static EditPropertyDialog newInstance(Property property, String propertyViewTag)
    {
        Bundle args = new Bundle();
        args.putSerializable("property", new SessionRef(property));
        args.putString("property_view_tag", propertyViewTag);
        EditPropertyDialog frag = new EditPropertyDialog();
        frag.setArguments(args);

        return frag;
    }

    /**
     * Checks run in order: an empty key is rejected; the edited field's own unchanged key is
     * accepted, so saving without renaming is not a duplicate; then reserved names and keys the
     * entry already has are rejected with the same message. Renaming to another field's existing
     * key fails at the last check. entryDetailsFragment must not be null here, which sendUpdate
     * ensures before calling.
     */
    private boolean validatePropertyKey(String propertyKey)
    {
        if (propertyKey.isEmpty())
        {
            Toast.makeText(getContext(), StringIds.property_key_empty, Toast.LENGTH_LONG).show();
            return false;
        }

        if (property != null && property.getKey().equals(propertyKey))
        {
            return true;
        }

        if (isReservedKey(propertyKey))
        {
            Toast.makeText(getContext(), StringIds.property_key_exists, Toast.LENGTH_LONG).show();
            return false;
        }

        if (entryDetailsFragment.hasProperty(propertyKey))
        {
            Toast.makeText(getContext(), StringIds.property_key_exists, Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    public void showDialog(FragmentManager fragmentManager)
    {
        super.show(fragmentManager, "EditPropertyDialogFragm");
    }

    @Override
    @SuppressLint("InflateParams")
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        if (getArguments().containsKey("property"))
        {
            property = SessionRef.get(getArguments().getSerializable("property"));
        }

        if (getArguments().containsKey("property_view_tag"))
        {
            propertyViewTag = getArguments().getString("property_view_tag");
        }

        // "rotate" is present only after onSaveInstanceState has run.
        if (getArguments().containsKey("rotate"))
        {
            rotated = getArguments().getBoolean("rotate");
        }

        if (getActivity() instanceof KeepassViewerActivity)
        {
            EntryDetailsFragmentV2 fragment = ((KeepassViewerActivity) getActivity()).getEntryDetailsFragment();

            if (fragment != null)
            {
                entryDetailsFragment = fragment;
            }
        }

        View addPropertyView  = getActivity().getLayoutInflater().inflate(LayoutIds.dialog_edit_property, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(StringIds.edit_property_title)
            .setView(addPropertyView)
            .setPositiveButton(StringIds.ok, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id) { }
            })
            .setNegativeButton(StringIds.delete, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id) { }
            })
            .setNeutralButton(StringIds.cancel, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id) { }
            });

        final AlertDialog dialog = builder.create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            // Sends status 2 with the property the dialog was opened with, not the edited inputs.
            private void sendDelete(View view)
            {
                Intent propertyStatusIntent = new Intent("edit_field");
                propertyStatusIntent.putExtra("status", 2);
                propertyStatusIntent.putExtra("property", new SessionRef(property));
                propertyStatusIntent.putExtra("property_view_tag", propertyViewTag);
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getContext()).sendBroadcast(propertyStatusIntent);
                EditPropertyDialog.this.dismiss();
            }

            private void sendUpdate(EditText customFieldKey, EditText customFieldValue, CheckBox customFieldProtected, View view)
            {
                if (entryDetailsFragment == null)
                {
                    return;
                }

                String keyText = customFieldKey.getText().toString();
                if (validatePropertyKey(keyText))
                {
                    // A new Property is built from the inputs, so the original object is not
                    // changed here; the broadcast carries the key, value and protected flag as
                    // typed.
                    Property property = new Property(keyText, customFieldValue.getText().toString(), customFieldProtected.isChecked());
                    Intent propertyStatusIntent = new Intent("edit_field");
                    propertyStatusIntent.putExtra("status", -1);
                    propertyStatusIntent.putExtra("property", new SessionRef(property));
                    propertyStatusIntent.putExtra("property_view_tag", propertyViewTag);
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getContext()).sendBroadcast(propertyStatusIntent);
                    EditPropertyDialog.this.dismiss();
                }
            }

            @Override
            public void onShow(DialogInterface dialogInterface)
            {
                Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button deleteButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                Button cancelButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);

                final EditText customFieldKey = dialog.findViewById(ViewIds.custom_field_key);
                final EditText customFieldValue = dialog.findViewById(ViewIds.custom_field_value);
                final CheckBox customFieldProtected = dialog.findViewById(ViewIds.custom_field_protected);

                // The inputs are filled from the property only on first creation.
                if (property != null && !rotated)
                {
                    customFieldKey.setText(property.getKey());
                    customFieldValue.setText(property.getValue());
                    customFieldProtected.setChecked(property.getPropertyValue().isProtected());
                }

                if (property == null)
                {
                    deleteButton.setVisibility(View.GONE);
                }
                else
                {
                    deleteButton.setOnClickListener(view -> sendDelete(view));
                }

                positiveButton.setOnClickListener(view -> sendUpdate(customFieldKey, customFieldValue, customFieldProtected, view));

                cancelButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        EditPropertyDialog.this.dismiss();
                    }
                });
            }
        });
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        // Marks the arguments so the recreated dialog skips refilling the inputs; nothing here
        // clears the flag afterwards.
        getArguments().putBoolean("rotate", true);
    }
}
