/*
 * Shows a dialog that either adds a new named group under a parent group or renames an existing
 * group, and lets the user pick its icon. newInstance packs the two group UUIDs and a
 * ResultReceiver into the arguments, and onCreateDialog reads them back, so a recreated fragment
 * still knows them. A null old-group UUID selects create mode. The chosen icon id is kept as the
 * icon button's tag, survives recreation through the saved state and is read when saving. Saving
 * changes the groups of the open KeepassSession file and reports RESULT_OK, while the cancel
 * button reports RESULT_CANCELED.
 */
package com.dalvavio.keepasseditor.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentManager;

import com.dalvavio.keepasseditor.KeepassSession;
import com.dalvavio.keepasseditor.LayoutIds;
import com.dalvavio.keepasseditor.StringIds;
import com.dalvavio.keepasseditor.ViewIds;

import de.slackspace.openkeepass.domain.Group;
import de.slackspace.openkeepass.domain.GroupBuilder;
import de.slackspace.openkeepass.exception.IconUnreadableException;

import icons.IconCache;
import app.keepass.support.EntryIcons;
import logging.TraceLog;

import java.util.UUID;

public class EditGroupDialogFragment extends androidx.fragment.app.DialogFragment {

    /**
     * The group the new or edited group sits in. Both create and update look it up by this id in
     * the session file.
     */
    private UUID parentGroupUuid;
    /**
     * Null means create mode; otherwise this is the id of the group being edited.
     */
    private UUID oldGroupUuid;
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Its tag holds the chosen icon id as an Integer, or nothing when no icon was picked in edit
     * mode.
     */
    private ImageButton iconButton;
    /**
     * This is Parcelable and comes back from the arguments on recreation, unlike the two listener
     * fields above it.
     */
    private ResultReceiver resultReceiver;

    /**
     * Passing null for oldGroup opens the dialog in create mode.
     */
    public static EditGroupDialogFragment newInstance(UUID parentGroupUuid, UUID oldGroup, ResultReceiver resultReceiver) {
        Bundle args = new Bundle();
        args.putSerializable("PARENT_GROUP_UUID", parentGroupUuid);
        args.putSerializable("OLD_GROUP_UUID", oldGroup);
        args.putParcelable("LISTENER", resultReceiver);
        EditGroupDialogFragment fragment = new EditGroupDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getArguments() != null) {
            if (getArguments().containsKey("PARENT_GROUP_UUID")) {
                parentGroupUuid = (UUID) getArguments().getSerializable("PARENT_GROUP_UUID");
            }
            if (getArguments().containsKey("OLD_GROUP_UUID")) {
                oldGroupUuid = (UUID) getArguments().getSerializable("OLD_GROUP_UUID");
            }
            if (getArguments().containsKey("LISTENER")) {
                resultReceiver = getArguments().getParcelable("LISTENER");
            }
        }

        // -1 means no icon was restored, since onSaveInstanceState only ever saves ids above -1.
        int iconId = -1;
        if (savedInstanceState != null && savedInstanceState.containsKey("iconId")) {
            iconId = savedInstanceState.getInt("iconId", -1);
        }
        int mCurrentlySetIconId = iconId;

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(LayoutIds.dialog_edit_group, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        EditText editText = view.findViewById(ViewIds.group_name);
        iconButton = view.findViewById(ViewIds.group_icon);
        iconButton.setOnClickListener(new OnIconClickListener());

        builder.setView(view);

        Group finalOldGroup = null;
        // Create mode starts with icon 48 and sets the tag, so saving without a pick still stores
        // 48.
        if (oldGroupUuid == null) {
            builder.setTitle(StringIds.new_group);

            Bitmap bitmap = EntryIcons.decodeIcon(IconCache.getIcon(48));
            iconButton.setImageBitmap(bitmap);
            iconButton.setTag(48);
        } else {
            Group group = KeepassSession.getFile().getGroupByUUID(oldGroupUuid);
            finalOldGroup = group;
            byte[] icon = EntryIcons.getGroupIcon(group);
            Bitmap bitmap = EntryIcons.decodeIcon(icon);
            builder.setTitle(StringIds.edit_group);
            editText.setText(group.getName());
            iconButton.setImageBitmap(bitmap);
        }

        // A restored pick wins over both defaults. For example, picking 12, rotating and then
        // saving stores 12 instead of 48 or the group's old icon.
        if (mCurrentlySetIconId > -1) {
            byte[] iconBytes = IconCache.getIcon(mCurrentlySetIconId);
            Bitmap bitmap = EntryIcons.decodeIcon(iconBytes);
            iconButton.setImageBitmap(bitmap);
            iconButton.setTag(mCurrentlySetIconId);
        }

        // A positive button has to be declared here for the dialog to create it. Its real handler
        // can only be attached once the dialog is shown.
        builder.setPositiveButton(StringIds.save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // replaced in the show listener so the dialog stays open until the group is saved
            }
        });

        // The dialog closes itself after this button, so only the result needs sending.
        builder.setNegativeButton(StringIds.cancel, (dialog, which) -> sendCancelResult(dialog, which));

        final AlertDialog dialog = builder.create();
        // finalOldGroup is assigned twice and so cannot be captured by the inner class; this
        // single-assignment copy can.
        Group finalOldGroup1 = finalOldGroup;
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                // Setting the button's own click listener replaces the dialog's handler, which
                // would otherwise close the dialog on every click. That is why dismiss is called
                // explicitly below.
                Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("RestrictedApi")
                    @Override
                    public void onClick(View view) {

                        String groupName = editText.getText().toString();

                        if (oldGroupUuid == null) {
                            createGroup(groupName);
                        } else {
                            updateGroup(groupName, finalOldGroup1);
                        }
                        // Sent after every save click, including when createGroup found no parent
                        // and added nothing.
                        if (resultReceiver != null) {
                            resultReceiver.send(Activity.RESULT_OK, null);
                        }

                        EditGroupDialogFragment.this.dismiss();
                    }
                });
            }
        });

        return dialog;
    }

    /**
     * Both parameters are unused; they only match the button listener signature.
     */
    private void sendCancelResult(DialogInterface dialog, int which) {
        if (resultReceiver != null) {
            resultReceiver.send(Activity.RESULT_CANCELED, null);
        }
    }

    /**
     * Runs when the dialog is canceled, for example by the back key. The cancel button dismisses
     * instead and reports through sendCancelResult.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    /**
     * Only a valid Integer tag is stored. In edit mode without a pick nothing is saved, so the
     * recreated dialog shows the group's own icon again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // keep the chosen icon across recreation
        Object iconTag = iconButton.getTag();
        if (iconTag instanceof Integer) {
            Integer iconId = (Integer) iconButton.getTag();
            if (iconId != null && iconId > -1) {
                outState.putInt("iconId", (Integer) iconButton.getTag());
            }
        }
    }

    /**
     * Returns this for chaining. It must be set before showing and is lost when the system
     * recreates the fragment.
     */
    public EditGroupDialogFragment setCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public EditGroupDialogFragment setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public void showDialog(FragmentManager fm) {
        super.show(fm, "EditGroupDialogFragment");
    }

    /**
     * Rebuilds the edited group with the new name and swaps it into the parent. For a group named
     * Mail renamed to Email, the parent drops the old Mail object and gains the built copy.
     */
    private void updateGroup(String groupName, Group finalOldGroup) {
        TraceLog.logDebugWithTag("EditGroupDialogFragment", "updateGroup() called with: groupName = [" + groupName + "], finalOldGroup = [" + finalOldGroup + "]");
        Group parentGroup = KeepassSession.getFile().getGroupByUUID(parentGroupUuid);
        GroupBuilder oldGroupBuilder = new GroupBuilder(finalOldGroup).name(groupName);

        Object iconTag = iconButton.getTag();
        if (iconTag instanceof Integer) {
            Integer iconId = (Integer) iconTag;
            if (iconId != null && iconId > -1) {
                oldGroupBuilder.iconId(iconId);
                // Clearing the custom icon leaves the group referring only to the picked standard
                // icon id.
                oldGroupBuilder.customIconUuid(null);
            }
        }

        Group updatedGroup = oldGroupBuilder.build();
        // Removal comes before adding because the updated copy takes the place of the old group
        // object among the parent's children.
        new GroupBuilder(parentGroup).removeGroup(finalOldGroup).addGroup(updatedGroup).build();
    }

    /**
     * Does nothing when the parent id is not found in the session file.
     */
    private void createGroup(String groupName) {
        TraceLog.logDebugWithTag("EditGroupDialogFragment", "createGroup() called with: groupName = [" + groupName + "]");
        Group parentGroup = KeepassSession.getFile().getGroupByUUID(parentGroupUuid);
        if (parentGroup != null) {
            GroupBuilder newGroupBuilder = new GroupBuilder(groupName);

            Object iconTag = iconButton.getTag();
            if (iconTag instanceof Integer) {
                Integer iconId = (Integer) iconTag;
                if (iconId != null && iconId > -1) {
                    newGroupBuilder.iconId(iconId);
                    newGroupBuilder.customIconUuid(null);
                }
            }

            // Falls back to icon 48 when no valid tag reached the builder.
            if (newGroupBuilder.getIconId() < 0) {
                newGroupBuilder.iconId(48);
            }

            Group newGroup = newGroupBuilder.build();
            new GroupBuilder(parentGroup).addGroup(newGroup).build();
        }
    }

    /**
     * Opens the icon picker and, on a pick, shows that icon and stores its id as the button's tag.
     */
    class OnIconClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            // The listener is an inner class holding this fragment. The picker keeps it only in a
            // field and closes itself when it is recreated without one.
            IconSelectionDialogFragment.newInstance(new IconSelectionDialogFragment.OnIconSelectedListener() {

                @Override
                public void onSelected(int iconId) {
                    // The picker passes -1 when its item is null. That value is ignored, so the
                    // previous choice stays.
                    if (iconId >= 0 && view instanceof ImageButton) {
                        byte[] icon;
                        try {
                            icon = IconCache.getIcon(iconId);
                            // The tag changes only after getIcon has returned, so a lookup that
                            // throws leaves the previous id in place.
                            view.setTag(iconId);
                            Bitmap bitmap = EntryIcons.decodeIcon(icon);
                            ((ImageButton) view).setImageBitmap(bitmap);
                        } catch (IconUnreadableException e) {
                            TraceLog.logWarnWithTagAndThrowable("EditGroupDialogFragment", "onSelected: ", e);
                        }
                    }
                }
            }).showIn(getFragmentManager());
        }
    }
}
