/*
 * Shows an alert dialog where the user sets a new master password, a key file, or both, and
 * reports the choice through a ResultReceiver taken from the fragment arguments. onCreateDialog
 * builds the dialog, and its show listener looks up the views, fills the password fields, wires
 * the key-file switch and buttons, and replaces the OK handler so validateInput can keep the
 * dialog open. Choosing or creating a key file comes back through onActivityResult, which sets
 * keyfileUri and the name label. finishWithResult bundles the password and key file, sends them
 * and dismisses. Typed passwords survive recreation because onSaveInstanceState writes them into
 * the arguments bundle that onCreateDialog reads.
 */
package com.dalvavio.keepasseditor.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;
import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.jbase.PasswordKey;
import com.dalvavio.keepasseditor.KeepassSession;
import com.dalvavio.keepasseditor.LayoutIds;
import com.dalvavio.keepasseditor.StringIds;
import com.dalvavio.keepasseditor.ViewIds;

import app.ui.PasswordMatchWatcher;
import app.listeners.CreateDocumentClickListener;
import app.listeners.ExtraRowToggleListener;
import app.listeners.OpenDocumentClickListener;
import app.shared.utils.PasswordViewUtils;
import app.keepass.support.FileUtils;
import app.keepass.support.KeyFileGenerator;
import logging.TraceLog;

import com.dalvavio.smsec.core.resources.ui.AccessibilityHelper;

import org.apache.commons.io.FilenameUtils;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Dialog to change the master password and/or the key file(s)
 */

public class ChangeMasterPasswordDialog extends DialogFragment
{
    /**
     * Request codes handed to the pick and create listeners; onActivityResult tells the two
     * results apart by them, so the values must differ.
     */
    private static final int KEYFILE_CREATION_REQUEST_CODE = 6690;
    private static final int SELECT_KEYFILE_REQUEST_CODE = 6689;

    private TextInputLayout passwordLayout;
    private TextInputLayout confirmLayout;

    private SwitchCompat keyfileSwitch;
    private Button chooseKeyfileButton;
    private Button createKeyfileButton;
    private TextView keyfileNameView;
    private View keyfileView;

    /**
     * Null when no receiver was supplied, in which case finishWithResult only dismisses.
     */
    private ResultReceiver receiver;
    /**
     * Key file in effect, but it only counts while keyfileSwitch is also checked. It is set from
     * the key store entry on show or from a picked or created document, and cleared when the
     * switch is turned off.
     */
    private Uri keyfileUri;

    /**
     * Stores the receiver under "listener" in a fresh arguments bundle, replacing any earlier
     * arguments; onCreateDialog reads it back from there, so it survives fragment recreation.
     */
    protected static ChangeMasterPasswordDialog withReceiver(ChangeMasterPasswordDialog changeMasterPasswordDialog,
                                                             ResultReceiver listener)
    {
        Bundle args = new Bundle();
        args.putParcelable("listener", listener);
        changeMasterPasswordDialog.setArguments(args);
        return changeMasterPasswordDialog;
    }

    /**
     * Returns true when the dialog may finish directly. Without an active key file the password is
     * required: switch on with no file gives a toast, fields failing the match check give an empty
     * or mismatch toast, and a matching password under 12 characters opens the short-password
     * warning and returns false, leaving finishing to that warning. With an active key file the
     * password may be empty, but a non-empty one must match and reach 12 characters: "abc" with a
     * key file opens the warning, while "" passes.
     */
    private boolean validateInput()
    {
        final EditText newPasswordView = passwordLayout.getEditText();
        String passwordString = newPasswordView.getText().toString();

        // True when no usable key file is in effect, either because none is set or because the
        // switch is off.
        if(keyfileUri == null || !keyfileSwitch.isChecked())
        {
            if (keyfileUri == null && keyfileSwitch.isChecked())
            {

                Toast.makeText(getContext(), StringIds.no_keyfile_selected, Toast.LENGTH_SHORT).show();
                return false;
            }
            else if(!PasswordViewUtils.doPasswordsMatch(passwordLayout, confirmLayout))
            {
                // Reached only when the match check fails, so an empty first field with a
                // non-empty confirmation reports the empty password rather than a mismatch.
                if(newPasswordView.getText().toString().isEmpty())
                {
                    Toast.makeText(getContext(), StringIds.password_empty, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(getContext(), StringIds.passwords_do_not_match, Toast.LENGTH_SHORT).show();
                }

                return false;
            }
            else if(newPasswordView.getText().toString().length() < 12)
            {
                showShortPasswordWarning();
                return false;
            }
        }
        else
        {
            if (!PasswordViewUtils.isNullOrEmpty(passwordString)) {
                if (!PasswordViewUtils.doPasswordsMatch(passwordLayout, confirmLayout))
                {
                    Toast.makeText(getContext(), StringIds.passwords_do_not_match, Toast.LENGTH_SHORT).show();
                    return false;
                }

                if (newPasswordView.getText().toString().length() < 12)
                {
                    showShortPasswordWarning();
                    return false;
                }
            }
            // key file present and password empty -> nothing more to check
        }

        return true;
    }

    public static ChangeMasterPasswordDialog newInstance(ResultReceiver listener)
    {
        return withReceiver(new ChangeMasterPasswordDialog(), listener);
    }

    /**
     * Attaches a PasswordMatchWatcher to the passwordLayout and passwordConfirmLayout to register the text-watcher.
     * The watcher is indicating with an error if the two text-inputs to not match.
     */

    private void attachPasswordWatchers(TextInputLayout passwordLayout, TextInputLayout passwordConfirmLayout)
    {
        PasswordMatchWatcher passwordMatchWatcher = new PasswordMatchWatcher(getContext(),
                passwordLayout,
                passwordConfirmLayout,
                getString(StringIds.passwords_do_not_match));

        passwordMatchWatcher.setShowErrors(true);

        // The same watcher goes on both fields so editing either rechecks the pair; a layout
        // without an EditText is skipped.
        if (passwordLayout.getEditText() != null)
        {
            passwordLayout.getEditText().addTextChangedListener(passwordMatchWatcher);
        }

        if (passwordConfirmLayout.getEditText() != null)
        {
            passwordConfirmLayout.getEditText().addTextChangedListener(passwordMatchWatcher);
        }

        // validate on open
        PasswordViewUtils.validatePasswordMatch(getContext(),
                passwordLayout,
                passwordConfirmLayout,
                true,
                getString(StringIds.passwords_do_not_match));
    }

    /**
     * Sends a result only when a receiver was supplied. The password is sent even when empty,
     * which together with a key file means a key-file-only change. dismiss() runs after sending.
     */
    @SuppressLint("RestrictedApi")
    private void finishWithResult()
    {
        if (receiver != null)
        {
            Bundle result = new Bundle();

            if (passwordLayout.getEditText() != null)
            {
                result.putString("newPwd", passwordLayout.getEditText().getText().toString());
            }

            // The URI is included only while the switch is checked, so a key file left in
            // keyfileUri with the switch off is not reported.
            if (keyfileUri != null && keyfileSwitch.isChecked())
            {
                result.putParcelable("newKeyfileUri", keyfileUri);
            }

            receiver.send(Activity.RESULT_OK, result);
        }

        dismiss();
    }

    /**
     * Lets the user accept a password shorter than 12 characters. Yes sends the result through
     * finishWithResult, which also dismisses this fragment; No closes only the warning, leaving
     * the main dialog open for editing. The message is the two strings joined with nothing between
     * them.
     */
    private void showShortPasswordWarning()
    {
        new AlertDialog.Builder(getContext())
            .setTitle(StringIds.short_password_title)
            .setMessage(getString(StringIds.short_password_message) + getString(StringIds.short_password_message_suffix))
                .setPositiveButton(StringIds.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        finishWithResult();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(StringIds.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); }
                })
                .show();
    }

    /**
     * Announces the key file change through the shared accessibility helper, tagged with this
     * class.
     */
    private void announceKeyfileChange(Context context)
    {
        AccessibilityHelper.announceForClass(getClass(), getString(StringIds.keyfile_selected_announcement), context);
    }

    /**
     * Builds the name label's content description by swapping the old file name at its end for the
     * new one. Example: description "Key file old.key", previous "old.key" and new "new.key" give
     * "Key file new.key". An empty previous name, or a description not ending with it, keeps the
     * whole description and just appends the new name.
     */
    private String keyfileDescription(String previousName, String newName)
    {
        String description = keyfileNameView.getContentDescription().toString();
        if (!previousName.isEmpty() && description.endsWith(previousName))
        {
            description = description.substring(0, description.length() - previousName.length());
        }
        return description + newName;
    }

    /**
     * Protected so a subclass can supply another picker; the picked document returns to
     * onActivityResult with SELECT_KEYFILE_REQUEST_CODE.
     */
    protected View.OnClickListener createPickKeyfileListener()
    {
        return new OpenDocumentClickListener(this, SELECT_KEYFILE_REQUEST_CODE);
    }

    /**
     * Shows the dialog under a fixed tag in the given fragment manager.
     */
    public void showDialog(FragmentManager fragmentManager)
    {
        super.show(fragmentManager, "ChangeMasterPasswordDia");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Arguments must have been set, as newInstance does, or getArguments() returns null here.
        receiver = getArguments().getParcelable("listener");

        // Both are null on first creation and set by onSaveInstanceState afterwards; null makes
        // the show listener fill the fields with the session password instead.
        String restorePassword = getArguments().getString("password");
        String restorePasswordConfirm = getArguments().getString("password_confirm");

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext())
                .setTitle(StringIds.change_master_password)
                .setView(LayoutIds.dialog_change_master_password)
                .setPositiveButton(StringIds.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .setNegativeButton(StringIds.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ChangeMasterPasswordDialog.this.dismiss();
                    }
                });

        final AlertDialog dialog = dialogBuilder.create();
        // Views of a layout set on the builder exist only once the dialog is shown, so every
        // lookup and all wiring happen here.
        dialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(final DialogInterface ok)
            {
                final View positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                passwordLayout = dialog.findViewById(ViewIds.password_layout);
                confirmLayout = dialog.findViewById(ViewIds.password_confirm_layout);

                keyfileSwitch = dialog.findViewById(ViewIds.keyfile_switch);
                chooseKeyfileButton = dialog.findViewById(ViewIds.choose_keyfile_button);
                createKeyfileButton = dialog.findViewById(ViewIds.create_keyfile_button);
                keyfileNameView = dialog.findViewById(ViewIds.keyfile_name);
                keyfileView = dialog.findViewById(ViewIds.keyfile_row);
                // Tapping the key-file row turns the switch off when it is on; it never turns it
                // on.
                keyfileView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        if(keyfileSwitch != null && keyfileSwitch.isChecked())
                        {
                            keyfileSwitch.setChecked(false);
                        }
                    }
                });

                // Reset before the change listener is attached, so this reset does not trigger it.
                keyfileSwitch.setChecked(false);

                // The key store is searched by the database file name alone, without its
                // directory; a matching entry that has a key file path preloads keyfileUri.
                String fileName = FilenameUtils.getName(KeepassSession.getFilePath());
                PasswordKey passwordKey = JBKeyStore.getPasswordKeyByFile(fileName);

                if(passwordKey != null)
                {
                    String keyfile = passwordKey.getKeyfilePath();
                    if (keyfile != null)
                    {
                        keyfileUri = Uri.parse(keyfile);
                    }
                }

                // The listener receives keyfileUri as it is at this moment. Turning the switch off
                // clears keyfileUri and hides the name label, so the old file is no longer sent.
                keyfileSwitch.setOnCheckedChangeListener(new ExtraRowToggleListener(ChangeMasterPasswordDialog.this.getContext(),
                        chooseKeyfileButton,
                        createKeyfileButton,
                        keyfileNameView,
                        keyfileUri,
                        true,
                        keyfileView,
                        new ExtraRowToggleListener.ExtraRowToggleCallback()
                        {
                            @Override
                            public void onToggled(boolean is_on)
                            {
                                if(!is_on)
                                {
                                    keyfileUri = null;
                                    keyfileNameView.setText("");
                                    keyfileNameView.setContentDescription("");
                                    keyfileNameView.setVisibility(View.GONE);
                                }
                            }
                        }));

                chooseKeyfileButton.setOnClickListener(createPickKeyfileListener());

                String keyfileName;

                // Suggested name for a new key file is the database name up to its first dot plus
                // ".key": "vault.kdbx" gives "vault.key", "my.db.kdbx" gives "my.key", and a name
                // without a dot gives "keyfile.key".
                if(fileName.contains("."))
                {
                    keyfileName = fileName.substring(0, fileName.indexOf(".")) + ".key";
                }
                else
                {
                    keyfileName = "keyfile.key";
                }

                createKeyfileButton.setOnClickListener(new CreateDocumentClickListener(ChangeMasterPasswordDialog.this,
                        keyfileName,
                        KEYFILE_CREATION_REQUEST_CODE));

                if(passwordLayout.getEditText() != null)
                {
                    // Restored text takes precedence over the session password, so edits survive
                    // recreation.
                    passwordLayout.getEditText().setText(restorePassword == null ? KeepassSession.getPassword() : restorePassword);
                }

                if(confirmLayout != null && confirmLayout.getEditText() != null)
                {
                    confirmLayout.getEditText().setText(restorePasswordConfirm == null ? KeepassSession.getPassword() : restorePasswordConfirm);
                }

                // Switched on only when the open session has non-empty key file bytes; since the
                // listener is already attached, it sees this change.
                if(KeepassSession.getKeyFileBytes() != null && KeepassSession.getKeyFileBytes().length > 0)
                {
                    keyfileSwitch.setChecked(true);
                }

                if(passwordLayout != null && confirmLayout != null)
                {
                    PasswordViewUtils.registerPasswordShowClickedListeners(passwordLayout, confirmLayout);
                    attachPasswordWatchers(passwordLayout, confirmLayout);
                }

                // The dialog closes only when validateInput passes and finishWithResult runs, or
                // when the short-password warning is accepted.
                positiveButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        if (validateInput())
                        {
                            finishWithResult();
                        }
                    }
                });
            }
        });

        return dialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        OutputStream outputStream = null;

        // A picked document replaces keyfileUri; the persistable read grant keeps the URI usable
        // after this process ends.
        if (requestCode == SELECT_KEYFILE_REQUEST_CODE && resultCode == Activity.RESULT_OK)
        {
            if (data != null)
            {
                keyfileUri = data.getData();

                if (keyfileUri != null && getContext() != null)
                {
                    getContext().getContentResolver().takePersistableUriPermission(keyfileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    if (keyfileNameView != null)
                    {
                        // Kept so keyfileDescription can strip the old name from the description.
                        String previousName = keyfileNameView.getText().toString();
                        keyfileNameView.setText(FileUtils.getFileName(getContext(), keyfileUri));
                        // Puts the file name in place of any earlier one at the end of the content
                        // description, so it is read out along with the label.
                        String description = keyfileDescription(previousName, keyfileNameView.getText().toString());
                        keyfileNameView.setContentDescription(description);
                        keyfileNameView.setVisibility(View.VISIBLE);
                        keyfileView.setVisibility(View.VISIBLE);
                        announceKeyfileChange(getContext());
                    }
                }
            }
        }
        else if (requestCode == KEYFILE_CREATION_REQUEST_CODE && resultCode == Activity.RESULT_OK)
        {
            // Writes a freshly generated key into the created document first; keyfileUri and the
            // label change only after the write returns, so a failed write leaves the previous key
            // file in place.
            if (data != null && data.getData() != null && getContext() != null)
            {
                try
                {
                    outputStream = getContext().getContentResolver().openOutputStream(data.getData());
                    KeyFileGenerator generator = new KeyFileGenerator();
                    generator.writeTo(outputStream);

                    keyfileUri = data.getData();
                    getContext().getContentResolver().takePersistableUriPermission(keyfileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    String previousName = keyfileNameView.getText().toString();
                    keyfileNameView.setText(FileUtils.getFileName(getContext(), keyfileUri));
                    String description = keyfileDescription(previousName, keyfileNameView.getText().toString());
                    keyfileNameView.setContentDescription(description);
                    keyfileNameView.setVisibility(View.VISIBLE);
                    keyfileView.setVisibility(View.VISIBLE);
                    announceKeyfileChange(getContext());
                }
                catch (IOException e)
                {
                    // On failure the error is logged and a toast is shown; the dialog stays open.
                    TraceLog.logErrorWithTagAndThrowable("ChangeMasterPasswordDia", "", e);
                    Toast.makeText(getContext(), StringIds.keyfile_creation_failed, Toast.LENGTH_LONG).show();
                }
                finally
                {
                    // Runs after success and failure alike, so the stream is closed either way.
                    FileUtils.closeOutputStreams(outputStream);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // The fragment keeps its arguments bundle across recreation, so the typed passwords stored
        // here return in onCreateDialog as restorePassword and restorePasswordConfirm.
        if (passwordLayout != null && passwordLayout.getEditText() != null)
        {
            getArguments().putString("password", passwordLayout.getEditText().getText().toString());
        }

        if (confirmLayout != null && confirmLayout.getEditText() != null)
        {
            getArguments().putString("password_confirm", confirmLayout.getEditText().getText().toString());
        }

    }
}
