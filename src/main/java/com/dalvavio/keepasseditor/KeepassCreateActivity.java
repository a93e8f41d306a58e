/*
 * Collects a database name, a password with its confirmation and an optional key file, then builds
 * a new KeePass database with a fixed set of starter groups and writes it as a .kdbx file in the
 * directory passed in the "path" extra. onCreate finds the views and wires the listeners. The
 * create button runs CreateClickListener, which checks the name, then calls validateInput, then
 * saveDatabase. saveDatabase builds the tree with buildKeePassFile, stores it through
 * DatabaseLoader and hands the path, password and key file bytes back through finishWithResult.
 * Key files are picked or created through document requests with codes 6689 and 6690, whose
 * results onActivityResult turns into keyFileUri and a checked box. A password under 12 characters
 * opens a dialog whose proceed button saves anyway, using the fileName that the last create click
 * stored.
 */
package com.dalvavio.keepasseditor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.dalvavio.smsec.core.resources.ui.AccessibilityHelper;
import com.dalvavio.smsec.core.resources.ui.ActivityUiKt;

import app.keepass.support.FileUtils;
import app.keepass.support.KeyFileGenerator;
import app.listeners.CreateDocumentClickListener;
import app.listeners.OpenDocumentClickListener;
import app.listeners.UriToggleListener;
import app.shared.utils.PasswordViewUtils;
import logging.TraceLog;
import helper.ActivityHelper;
import database.DatabaseLoader;

import de.slackspace.openkeepass.domain.Group;
import de.slackspace.openkeepass.domain.GroupBuilder;
import de.slackspace.openkeepass.domain.KeePassFile;
import de.slackspace.openkeepass.domain.KeePassFileBuilder;
import de.slackspace.openkeepass.domain.MetaBuilder;
import de.slackspace.openkeepass.exception.KeePassDatabaseUnreadableException;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Abstract, so it is always started as a subclass; KeepassIntents.createKeepassCreateIntent takes
 * such a subclass together with the target directory.
 */
public abstract class KeepassCreateActivity extends AppCompatActivity {
    private TextInputLayout nameLayout;
    protected TextInputLayout passwordLayout;
    private TextInputLayout passwordConfirmLayout;
    /**
     * Directory the new database goes into, read from the "path" extra; saveDatabase appends the
     * separator, the sanitized name and ".kdbx" to it.
     */
    protected String databasePath;
    /**
     * Name typed at the last create click; the short-password dialog reads it later so that
     * proceeding saves under the same name.
     */
    private String fileName;
    /**
     * Key file set by onActivityResult; null means no key file, and unchecking the box sets it
     * back to null.
     */
    protected Uri keyFileUri;
    private TextView keyFileNameView;
    /**
     * The name view's content description from the layout, kept so each chosen file name is
     * appended to this original text rather than to the previous name.
     */
    private String keyFileNameDescription;
    private Button createButton;
    private CheckBox keyFileCheckBox;
    /**
     * Snapshot of the three text fields, filled by saveState just before onSaveInstanceState
     * writes them to the bundle.
     */
    private String savedName;
    private String savedPassword;
    private String savedPasswordConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, ahead of any view setup; keep that order when changing this
        // method.
        ActivityHelper.prepare(this);
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activityKeepassCreate);
        ActivityUiKt.setupToolbarForPackage(this, true);
        ActivityUiKt.setWindowInsetsListener(this, findViewById(ViewIds.contentRoot));

        TextView head = findViewById(ViewIds.headerTitle);
        head.setText(StringIds.createDatabaseTitle);

        ImageView iv = findViewById(ViewIds.headerIcon);
        iv.setImageResource(Drawables.headerImage);

        FileUtils.preventScreenshots(getWindow());
        databasePath = getIntent() != null ? getIntent().getStringExtra("path")
                : null;
        // finish only schedules the close, so onCreate still goes on to find and wire the views
        // below.
        if (databasePath == null || databasePath.isEmpty()) {
            TraceLog.logErrorWithTag("KeepassCreateActivity", "onCreate: path is null or empty");
            finish();
        }
        createButton = findViewById(ViewIds.createButton);
        nameLayout = findViewById(ViewIds.nameLayout);
        passwordLayout = findViewById(ViewIds.passwordLayout);
        passwordConfirmLayout = findViewById(ViewIds.passwordConfirmLayout);
        keyFileCheckBox = findViewById(ViewIds.keyFileCheckBox);
        keyFileNameView = findViewById(ViewIds.keyFileName);
        // Falls back to an empty string when the layout sets no description, so the later
        // concatenation with a file name starts from that empty text.
        keyFileNameDescription = keyFileNameView.getContentDescription() == null ? ""
                : keyFileNameView.getContentDescription().toString();

        View clearKeyFileView = findViewById(ViewIds.keyFileClear);
        // The clear control only unchecks the box; the toggle callback below is what drops the URI
        // and hides the name view.
        clearKeyFileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyFileCheckBox != null && keyFileCheckBox.isChecked()) {
                    keyFileCheckBox.setChecked(false);
                }
            }
        });
        // Both views are cast to Button, so the layout must use a Button for these ids or this
        // line throws a ClassCastException.
        View keyFileSelectView = (Button) findViewById(ViewIds.keyFileSelect);
        View keyFileCreateView = (Button) findViewById(ViewIds.keyFileCreate);

        // keyFileUri is read here only once, at setup time. On uncheck the callback drops
        // keyFileUri, so validateInput and saveDatabase then see no key file.
        keyFileCheckBox.setOnCheckedChangeListener(new UriToggleListener(this,
                keyFileNameView, clearKeyFileView, keyFileUri, new UriToggleListener.UriToggleCallback() {
            @Override
            public void onToggled(boolean checked) {
                if (!checked) {
                    keyFileUri = null;
                    // Text and description are reset too, so a later pick rebuilds the description
                    // from keyFileNameDescription.
                    keyFileNameView.setText("");
                    keyFileNameView.setContentDescription("");
                    keyFileNameView.setVisibility(View.GONE);
                }
            }
        }));

        // Subclasses may swap this picker by overriding createKeyFileClickListener.
        keyFileSelectView.setOnClickListener(createKeyFileClickListener());
        // Request code 6690 is matched in onActivityResult, which writes a generated key into the
        // newly created document.
        keyFileCreateView.setOnClickListener(new CreateDocumentClickListener(this,
                nameLayout, 6690));
        // Runs after the layouts are found, because it writes into their edit texts.
        restoreState(savedInstanceState);
        PasswordViewUtils.registerPasswordShowClickedListeners(passwordLayout, passwordConfirmLayout);
        PasswordViewUtils.addPasswordMatchWatcher(this, passwordLayout, passwordConfirmLayout,
                false, getString(StringIds.passwordsDoNotMatch));

        if (nameLayout.getEditText() != null) {
            nameLayout.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    //ignore
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Any edit to the name clears an earlier "name empty" error.
                    nameLayout.setError(null);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    //ignore
                }
            });
            nameLayout.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Compares the view with the field's own edit text, so only focus on this
                    // field clears its error; the same pattern repeats for both password fields
                    // below.
                    if ((nameLayout.getEditText() == v) && hasFocus) {
                        nameLayout.setError(null);
                    }
                }
            });
        }

        if (passwordLayout.getEditText() != null) {
            passwordLayout.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if ((passwordLayout.getEditText() == v) && hasFocus) {
                        passwordLayout.setError(null);
                    }
                }
            });
        }

        if (passwordConfirmLayout.getEditText() != null) {
            passwordConfirmLayout.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if ((passwordConfirmLayout.getEditText() == v) && hasFocus) {
                        passwordConfirmLayout.setError(null);
                    }
                }
            });
        }
        createButton.setOnClickListener(new CreateClickListener());
    }

    /**
     * Default picker for an existing key file; its request code 6689 must match the first branch
     * in onActivityResult.
     */
    protected View.OnClickListener createKeyFileClickListener() {
        return new OpenDocumentClickListener(this, 6689);
    }


    /**
     * Called by saveDatabase only after a successful save that used key file bytes.
     */
    protected void onKeyFileSaved() {
        // Hook for subclasses; does nothing by default
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up arrow acts like Back, and the event is still passed on to the superclass.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Puts the texts stored under "name", "password" and "passwordConfirm" back into the fields;
     * with no bundle, as on a first start, the fields are left alone. The locals shadow the saved*
     * fields, which this method does not touch.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            String savedName = savedInstanceState.getString("name");
            String savedPassword = savedInstanceState.getString("password");
            String savedPasswordConfirm = savedInstanceState.getString("passwordConfirm");

            if (nameLayout.getEditText() != null) {
                nameLayout.getEditText().setText(savedName);
            }
            if (passwordLayout.getEditText() != null) {
                passwordLayout.getEditText().setText(savedPassword);
            }
            if (passwordConfirmLayout.getEditText() != null) {
                passwordConfirmLayout.getEditText().setText(savedPasswordConfirm);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Must run before the puts, because the saved* fields it fills are what gets written; a
        // field whose edit text is missing keeps its older value.
        saveState();
        outState.putString("name", savedName);
        outState.putString("password", savedPassword);
        outState.putString("passwordConfirm", savedPasswordConfirm);
    }

    private void saveState() {
        if (nameLayout.getEditText() != null) {
            savedName = nameLayout.getEditText().getText().toString();
        }

        if (passwordLayout.getEditText() != null) {
            savedPassword = passwordLayout.getEditText().getText().toString();
        }

        if (passwordConfirmLayout.getEditText() != null) {
            savedPasswordConfirm = passwordConfirmLayout.getEditText().getText().toString();
        }
    }

    private void showKeyFileHint() {
        // Announces through the accessibility helper that a key file was selected; both pick and
        // create results call it.
        AccessibilityHelper.announceForClass(this.getClass(), getString(StringIds.keyFileSelectedAnnouncement), this);
    }


    /**
     * Builds a database whose single top group is named after fileName and holds five named
     * starter groups plus a recycle bin group. The meta data keeps up to 10 history items and
     * points at the recycle bin by its UUID.
     */
    protected KeePassFile buildKeePassFile(String fileName){
        // Built on its own first so its UUID can be handed to the meta data below.
        Group recycleBin = new GroupBuilder(getString(StringIds.groupNameRecycleBin))
                .iconId(37)
                .build();
        Group groupRoot = new GroupBuilder(fileName)
                .addGroup(new GroupBuilder(getString(StringIds.groupNamePasswords))
                        .iconId(48)
                        .build())
                .addGroup(new GroupBuilder(getString(StringIds.groupNameWebsites))
                        .iconId(38)
                        .build())
                .addGroup(new GroupBuilder(getString(StringIds.groupNameCreditCards))
                        .iconId(3)
                        .build())
                .addGroup(new GroupBuilder(getString(StringIds.groupNameBooks))
                        .iconId(1)
                        .build())
                .addGroup(new GroupBuilder(getString(StringIds.groupNameDatabases))
                        .iconId(19)
                        .build())
                .addGroup(recycleBin)
                .build();

        // A helper root holds groupRoot only so that its group list can become the file's top
        // groups.
        Group root = new GroupBuilder().addGroup(groupRoot).build();

        // The safe knows the last group as its recycle bin, which the viewer's delete moves to.
        return new KeePassFileBuilder(new MetaBuilder(fileName).historyMaxItems(10)
                .recycleBinEnabled(true).recycleBinUuid(recycleBin.getUuid()).build())
                .addTopGroups(root.getGroups().toArray(new Group[0]))
                .build();
    }


    /**
     * Returns true when the credentials can be saved. A checked box with no chosen file fails at
     * once. Without a key file, the password must match its confirmation and have at least 12
     * characters. With a key file the password is optional, but a typed one must still pass both
     * checks. A short password returns false yet opens a dialog that can still save.
     */
    private boolean validateInput() {
        EditText etPassword = passwordLayout.getEditText();
        String password = etPassword != null ? etPassword.getText().toString() : "";

        // The box must be checked as well as a URI set for the key file to count.
        boolean hasKeyfile = keyFileUri != null && keyFileCheckBox.isChecked();

        if (!hasKeyfile) {
            if (keyFileUri == null && keyFileCheckBox.isChecked()) {
                Toast.makeText(this, StringIds.keyFileNotSelected, Toast.LENGTH_SHORT).show();
                return false;
            }
            if (!PasswordViewUtils.doPasswordsMatch(passwordLayout, passwordConfirmLayout)) {
                // On a mismatch with an empty password, the error goes on the password field;
                // otherwise the confirmation field gets the mismatch error.
                if (etPassword.getText().toString().isEmpty()) {
                    passwordLayout.setError(getString(StringIds.passwordEmpty));
                    Toast.makeText(this, StringIds.passwordEmpty, Toast.LENGTH_SHORT).show();
                } else {
                    passwordConfirmLayout.setError(getString(StringIds.passwordsDoNotMatch));
                    Toast.makeText(this, StringIds.passwordsDoNotMatch, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
            // Length is the last check, so a short password skips straight to the warning dialog.
            // For example, "abc" typed twice with no key file fails here.
            if (etPassword.getText().toString().length() < 12) {
                showShortPasswordWarning();
                return false;
            }
        } else {
            // With a key file, an empty password skips both the match and the length checks.
            if (!PasswordViewUtils.isNullOrEmpty(password)) {
                if (!PasswordViewUtils.doPasswordsMatch(passwordLayout, passwordConfirmLayout)) {
                    Toast.makeText(this, StringIds.passwordsDoNotMatch, Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (etPassword.getText().toString().length() < 12) {
                    showShortPasswordWarning();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Proceed saves with the stored fileName. Length is the last check in validateInput, so
     * everything else has already passed. Cancel only closes the dialog and leaves the form as it
     * is.
     */
    private void showShortPasswordWarning() {
        new AlertDialog.Builder(KeepassCreateActivity.this)
                .setTitle(StringIds.shortPasswordTitle)
                .setMessage(getString(StringIds.shortPasswordMessage) + getString(StringIds.shortPasswordMessageSuffix))
                .setPositiveButton(StringIds.proceed, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveDatabase(fileName);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(StringIds.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * The parameter is the typed name, not a path: slashes become underscores and the full path is
     * rebuilt under databasePath. For example, "work/home" under "/data/dbs" gives
     * "/data/dbs/work_home.kdbx", and "work_home" also names the top group. Only
     * KeePassDatabaseUnreadableException is caught; it shows a toast and keeps the activity open.
     */
    protected void saveDatabase(String path) {
        String sanitizedName = path.replace("/", "_");
        path = databasePath.concat(File.separator).concat(sanitizedName).concat(".kdbx");
        Log.d("KeepassCreateActivity", "Storing database " + path);

        // May be empty; with a key file, validateInput allows that.
        String password = passwordLayout.getEditText() != null ? passwordLayout.getEditText().getText().toString()
                : null;
        // Whether these bytes are null decides below whether onKeyFileSaved runs.
        byte[] keyFileBytes = FileUtils.readUri(this, keyFileUri);

        KeePassFile file = buildKeePassFile(sanitizedName);
        try {
            DatabaseLoader.save(file, password, keyFileBytes, path);
            if (keyFileBytes != null) {
                onKeyFileSaved();
            }
            finishWithResult(path, password, keyFileBytes);
        } catch (KeePassDatabaseUnreadableException ex) {
            Toast.makeText(KeepassCreateActivity.this, StringIds.databaseCreateFailed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the path, password and key file bytes under "filePath", "password" and "keyfile"
     * with RESULT_OK, then closes the activity; subclasses may override it.
     */
    protected void finishWithResult(String path, String password, byte[] keyFileBytes) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("filePath", path);
        returnIntent.putExtra("password", password);
        returnIntent.putExtra("keyfile", keyFileBytes);
        setResult(Activity.RESULT_OK, returnIntent);
        KeepassCreateActivity.this.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 6689 && resultCode == RESULT_OK) {
            if (data != null) {
                keyFileUri = data.getData();
                if (keyFileUri != null) {
                    // Persisting read permission keeps the URI readable beyond this activity's
                    // lifetime, not just during this result.
                    getContentResolver().takePersistableUriPermission(keyFileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (keyFileNameView != null) {
                        keyFileNameView.setText(FileUtils.getFileName(this, keyFileUri));
                        // The file name is appended to the view's original content description.
                        String contentDescription = keyFileNameDescription +
                                keyFileNameView.getText().toString();
                        keyFileNameView.setContentDescription(contentDescription);
                        keyFileNameView.setVisibility(View.VISIBLE);
                        // The toggle callback above only acts on unchecking, so checking here
                        // leaves keyFileUri in place.
                        if (!keyFileCheckBox.isChecked()) {
                            keyFileCheckBox.setChecked(true);
                        }
                        showKeyFileHint();
                    }
                }
            }
        } else if (requestCode == 6690 && resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
                OutputStream outputStream = null;
                try {
                    // The stream is opened and written before keyFileUri changes, so a failed
                    // write leaves any earlier key file selected.
                    outputStream = getContentResolver().openOutputStream(data.getData());
                    KeyFileGenerator keyFileGenerator = new KeyFileGenerator();
                    keyFileGenerator.writeTo(outputStream);
                    keyFileUri = data.getData();
                    getContentResolver().takePersistableUriPermission(keyFileUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    keyFileNameView.setText(FileUtils.getFileName(this, keyFileUri));
                    String contentDescription = keyFileNameDescription +
                            keyFileNameView.getText().toString();
                    keyFileNameView.setContentDescription(contentDescription);
                    keyFileNameView.setVisibility(View.VISIBLE);
                    if (!keyFileCheckBox.isChecked()) {
                        keyFileCheckBox.setChecked(true);
                    }
                    showKeyFileHint();
                } catch (IOException | NullPointerException ex) {
                    TraceLog.logErrorWithTagAndThrowable("KeepassCreateActivity", "", ex);
                    Toast.makeText(this, StringIds.keyFileCreateFailed, Toast.LENGTH_LONG).show();
                } finally {
                    // Runs on every path, including when opening failed and the stream is still
                    // null.
                    FileUtils.closeOutputStreams(outputStream);
                }

            }
        } else {
            Log.d("KeepassCreateActivity", "Unknown requestCode in onActivityResult(...)");
        }
    }

    /**
     * An empty name sets an error and stops. Otherwise validateInput decides, and this listener
     * saves only on true, because a short password saves through its dialog instead.
     */
    private class CreateClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Reset first, so a missing edit text counts as an empty name.
            fileName = "";
            if (nameLayout.getEditText() != null) {
                fileName = nameLayout.getEditText().getText().toString();
            }
            if (fileName.isEmpty()) {
                nameLayout.setError(getString(StringIds.databaseNameEmpty));
                Toast.makeText(getApplicationContext(), StringIds.databaseNameEmpty, Toast.LENGTH_SHORT).show();
            } else if (validateInput()) {
                saveDatabase(fileName);
            }
        }
    }
}
