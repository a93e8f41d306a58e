/*
 * Screen for backing up, restoring and exporting the password safe file. Export runs as a chain:
 * the flag selection dialog comes first. A device credential check through BiometricPrompt follows
 * where it applies, and then the create-document picker opens. Its result in onActivityResult
 * starts the encrypted write with the flags held in selectedFlags. Import opens the document
 * picker and hands the result to BackupImportFileHandler. selectedFlags is saved and restored with
 * the instance state, so it survives a recreation between choosing flags and receiving the picker
 * result.
 */
package com.dalvavio.smsec.migration;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.Fragment;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.ui.ActivityUiKt;
import com.dalvavio.smsec.ui.PassSafeViewerActivity;

import java.util.EnumSet;
import java.util.concurrent.Executor;

import compat.ColorResolver;
import helper.ActivityHelper;

public class BackupRestoreActivity extends AppCompatActivity {

    private Executor executor;
    private BiometricPrompt biometricPrompt;
    private BiometricPrompt.PromptInfo promptInfo;
    /**
     * Set when flags are chosen and read later in onActivityResult; null until the first selection
     * unless restored from saved state.
     */
    private EnumSet<BackupConstants.Flag> selectedFlags;
    /**
     * When true, the import settings section is hidden.
     */
    private boolean errorMode;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // 4565 is the code from startCreateBackupFile and 4567 the code from ImportClickListener;
        // REQUEST_CREATE_EXPORT_FILE results are handed to PassSafeViewerActivity. When an export
        // is cancelled, any document already created is deleted.
        if (requestCode == 4565) {
            if (resultCode == RESULT_OK) {
                // selectedFlags must still hold the earlier selection; if the activity was
                // recreated in between, onCreate has restored it.
                BackupExportFileHandler.handleExportResult(this, resultData, selectedFlags);
            } else {
                // deleteNewBackupFile does nothing if the cancelled result carries no URI.
                BackupExportFileHandler.deleteNewBackupFile(this, resultData);
            }
        } else if(requestCode == 4567) {
            if(resultCode == RESULT_OK) {
                BackupImportFileHandler.handleImportResult(this, resultData);
            }
        } else if (requestCode == PassSafeViewerActivity.REQUEST_CREATE_EXPORT_FILE) {
            if(resultCode == RESULT_OK) {
                PassSafeViewerActivity.handleNewExportFileResult(this, resultData);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.prepare(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_restore);
        ActivityUiKt.setupToolbarForPackage(this, true);
        ActivityUiKt.setWindowInsetsListener(this, findViewById(R.id.backup_restore_layout));
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.nav_backup_restore);
        ImageView icon = findViewById(R.id.app_icon);
        icon.setImageResource(R.drawable.db_backup_restore);

        // The KeePass export row appears only when a password safe file name is stored.
        if(!hasPasswordSafeFile()) {
            findViewById(R.id.ll_backup_keepass).setVisibility(View.GONE);
        }

        View importBackup = findViewById(R.id.b_import);
        final View exportKeepass = findViewById(R.id.b_export_keepass);

        importBackup.setOnClickListener(new ImportClickListener());
        exportKeepass.setOnClickListener(new KeepassExportClickListener());

        // Stays false when the extra or the whole extras bundle is absent.
        if (getIntent() != null && getIntent().getExtras() != null) {
            errorMode = getIntent().getExtras().getBoolean("APP_ERROR_MODE", false);
        }

        if (errorMode) {
            findViewById(R.id.ll_import_settings).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_import_settings).setVisibility(View.VISIBLE);
        }

        if(savedInstanceState != null) {
            selectedFlags = (EnumSet<BackupConstants.Flag>) savedInstanceState.getSerializable("settings");
        }
        // This executor runs the authentication callbacks below.
        executor = ColorResolver.getExecutor(this);
        biometricPrompt = new BiometricPrompt(this, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                // Without a device credential, the backup file is created without confirmation.
                // Any error other than the user cancelling is shown to the user.
                if (errorCode == BiometricPrompt.ERROR_NO_DEVICE_CREDENTIAL) {
                    startCreateBackupFile();
                } else if(errorCode != BiometricPrompt.ERROR_USER_CANCELED) {
                    Toast.makeText(getApplicationContext(), errString, Toast.LENGTH_SHORT).show();
                }
                // Below API 29 the activity is recreated after every authentication error,
                // including ERROR_NO_DEVICE_CREDENTIAL, where the picker was just started; its
                // result then reaches the new instance, which gets selectedFlags back from the
                // saved state.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    BackupRestoreActivity.this.recreate();
                }
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                startCreateBackupFile();
            }
        });

        // Allowing the device credential lets a PIN, pattern or password confirm the export as
        // well as a biometric.
        promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.smsec_app_name))
                .setDescription(getString(R.string.backup_device_credentials_desc))
                .setDeviceCredentialAllowed(true)
                .build();

        View exportBackup = findViewById(R.id.b_export);
        exportBackup.setOnClickListener(new ExportClickListener(biometricPrompt, promptInfo));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * True only for a non-empty stored file name; both null and "" give false.
     */
    private boolean hasPasswordSafeFile() {
        String filename = SmSecPreferences.getInstance(this).getString(SmSecPreferences.Preferences.PREF_PASSWORDSAFE_FILE);
        boolean hasFile;
        if(TextUtils.isEmpty(filename)) {
            hasFile = false;
        } else {
            hasFile = true;
        }
        return hasFile;
    }

    private void startCreateBackupFile() {
        BackupExportFileHandler.startCreateDocument(BackupRestoreActivity.this,
                4565);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // forward the result to all fragments
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            f.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Holds the prompt and prompt info built in onCreate, so every click authenticates with the
     * same objects.
     */
    private class ExportClickListener implements View.OnClickListener {
        private final BiometricPrompt biometricPrompt;
        private final BiometricPrompt.PromptInfo promptInfo;

        public ExportClickListener(BiometricPrompt biometricPrompt, BiometricPrompt.PromptInfo promptInfo) {
            this.biometricPrompt = biometricPrompt;
            this.promptInfo = promptInfo;
        }

        @Override
        public void onClick(View view) {
            BackupExportFileHandler.selectFlagsForExport(BackupRestoreActivity.this,
                    new BackupExportFileHandler.FlagSelectionCallback() {
                        @Override
                        public void onFlagsSelected(EnumSet<BackupConstants.Flag> flags) {
                            // An empty selection is handled as a cancel, which does nothing, so no
                            // document is created.
                            if(flags.isEmpty()) {
                                onCanceled();
                                return;
                            }

                            selectedFlags = flags;

                            // Confirm the device credentials before creating the backup file
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                // From API 29 the prompt is always shown; a device without a
                                // credential reports ERROR_NO_DEVICE_CREDENTIAL, and the callback
                                // then creates the document anyway.
                                biometricPrompt.authenticate(promptInfo);
                            } else if (BackupExportFileHandler.isDeviceSecured(BackupRestoreActivity.this)) {
                                biometricPrompt.authenticate(promptInfo);
                            } else {
                                startCreateBackupFile();
                            }
                        }

                        @Override
                        public void onCanceled() {

                        }
                    });
        }
    }

    private class KeepassExportClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The button can only be reached when this name is non-empty, since
            // hasPasswordSafeFile hides the row otherwise.
            String filename = SmSecPreferences.getInstance(BackupRestoreActivity.this).getString(SmSecPreferences.Preferences.PREF_PASSWORDSAFE_FILE);
            PassSafeViewerActivity.createExternalExportFile(BackupRestoreActivity.this, filename);
        }
    }

    private class ImportClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            BackupImportFileHandler.startOpenDocument(BackupRestoreActivity.this, 4567);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores null when no flags have been chosen yet, and onCreate then restores null.
        outState.putSerializable("settings", selectedFlags);
    }
}
