/*
 * Lets the user either import an existing database through the system content picker or open the
 * keepass creation screen, then records the chosen path in preferences and hands a result back to
 * the caller. onCreate reads the "path" extra into databasePath and wires the two buttons to
 * startActivityForResult with request code 23149 for import and 23155 for creation.
 * onActivityResult routes on those codes. An import arriving as a content URI is first copied to
 * local storage by copyContentToFile, and its extension must be in the supported list before it is
 * stored. Except when a picker or creation screen is cancelled, each pass through onActivityResult
 * ends with finish().
 */
package com.dalvavio.smsec.ui;

import logging.TraceLog;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.dalvavio.keepasseditor.KeePassIntents;
import com.dalvavio.keepasseditor.KeepassCreateActivity;
import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.smsecresources.ui.HelpDisplay;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import keepass.editor.file.types.FileExtensions;

/**
 * Lets the user import an existing keepass database or create a new one.
 */
public class NewKeyFileActivity extends AppCompatActivity {

    /**
     * Starts as the "path" extra from onCreate. A successful import or creation replaces it, and a
     * rejected import sets it to "". The new-file button does not see later changes, because it
     * uses the copy taken in onCreate.
     */
    private String databasePath = null;

    /**
     * Copies the content behind res into the app's "database" directory under the name the
     * provider reports, and returns that file. Returns null when the provider gives no stream or
     * the name would leave the directory, and when reading or writing fails.
     */
    static File copyContentToFile(Context context, Uri res, String type) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;

        /* Obtain file name. */
        String realFileName = null;
        // Sentinel meaning the provider gave no display name; the check further down compares
        // against this exact string to decide whether a name must be built from TITLE and the MIME
        // type.
        String fileName = "_unknown_file_";
        try {
            // A null projection asks for all columns, so DISPLAY_NAME and TITLE are looked up by
            // index afterwards.
            cursor = contentResolver.query(res, null, null,
                    null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                // getColumnIndex returns -1 for an absent column, hence the >= 0 guards before
                // reading.
                int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                if (columnIndex >= 0) {
                    String columnFileName = cursor.getString(columnIndex);
                    if (columnFileName != null) {
                        fileName = columnFileName;
                    }
                }
                // TITLE is kept apart from the display name and is used only when DISPLAY_NAME was
                // missing, as a base for the guessed extension.
                columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.TITLE);
                if (columnIndex >= 0) {
                    String realName = cursor.getString(columnIndex);
                    if (realName != null) {
                        realFileName = realName;
                    }
                }
            }
        } catch (Exception e) {
            /* Fall back to the unknown name. */
            fileName = "_unknown_file_";
            // Any failure while querying resets both names, so the file ends up named from the
            // MIME type alone.
            realFileName = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Example: with type "image/png" and TITLE "photo" the name becomes "photo.png"; with no
        // TITLE it becomes "_unknown_file_.png"; a type containing "keepass" gets ".kdbx", and an
        // unmatched type adds nothing.
        if (fileName.equals("_unknown_file_")) {
            /* Try to get a sensible name. */
            String fileEnding = "";
            if (type != null) {
                if (type.contains("pdf")) {
                    fileEnding = ".pdf";
                } else if (type.contains("image")) {
                    if (type.contains("jpeg") || type.contains("jpg")) {
                        fileEnding = ".jpg";
                    } else if (type.contains("png")) {
                        fileEnding = ".png";
                    } else if (type.contains("bmp")) {
                        fileEnding = ".bmp";
                    } else if (type.contains("gif")) {
                        fileEnding = ".gif";
                    }
                } else if (type.contains("keepass")) {
                    fileEnding = ".kdbx";
                } else if (type.contains("text")) {
                    if (type.contains("log")) {
                        fileEnding = ".log";
                    } else if (type.contains("text") || type.contains("txt")) {
                        fileEnding = ".txt";
                    }
                }
            }

            if (realFileName != null) {
                fileName = realFileName + fileEnding;
            } else {
                fileName += fileEnding;
            }
        }
        // Slashes become underscores so the name cannot add path segments; names such as ".." are
        // still caught by the canonical-path check below.
        fileName = fileName.replace('/', '_');

        File resultFile = null;
        // 16 KiB buffer reused for every read of the copy loop.
        byte[] buffer = new byte[16384];
        try {
            // A missing document makes openInputStream throw FileNotFoundException, which lands in
            // the IOException handler and yields null.
            InputStream inputStream = contentResolver.openInputStream(res);
            if (inputStream == null) {
                TraceLog.logErrorWithTag("NewKeyFileActivity",
                        "Failed to read data from content provider.");
                return null;
            }
            /* Prefer the app's external files directory, fall back to internal storage. */
            File databaseDir = context.getExternalFilesDir("database");
            if (databaseDir == null) {
                databaseDir = new File(context.getFilesDir(), "database");
                databaseDir.mkdirs();
            }
            resultFile = new File(databaseDir, fileName);
            try {
                // The target's canonical parent must be exactly the database directory. Example: a
                // provider name ".." resolves to the directory's own parent, fails this test and
                // returns null.
                if (!databaseDir.getCanonicalFile().equals(resultFile.getCanonicalFile().getParentFile())) {
                    TraceLog.logErrorWithTag("NewKeyFileActivity", "Invalid file name from content provider.");
                    return null;
                }
                FileOutputStream fos = new FileOutputStream(resultFile);
                try {
                    int len;
                    do {
                        // read returns -1 at end of stream. A read of 0 bytes writes nothing and
                        // the loop continues.
                        len = inputStream.read(buffer, 0, buffer.length);
                        if (len > 0) {
                            fos.write(buffer, 0, len);
                        }
                    } while (len > -1);
                } finally {
                    fos.close();
                }
            } finally {
                inputStream.close();
            }
        } catch (IOException e) {
            TraceLog.logErrorWithTag("NewKeyFileActivity", "Error writing file.");
            // Dropping the reference makes the caller treat a partly written copy as a failed
            // import.
            resultFile = null;
        } catch (SecurityException e) {
            TraceLog.logErrorWithTag("NewKeyFileActivity", "Access to passed file denied.");
        }

        return resultFile;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String errorLine = "";
        // Result of the content picker started by the import button.
        if (requestCode == 23149) {
            if (resultCode == Activity.RESULT_OK) {
                File dst = null;
                if (data != null) {
                    Uri src = data.getData();
                    if (src != null) {
                        // Content URIs are copied locally first; file URIs are used in place. Any
                        // other scheme leaves dst null and is reported as an assignment error.
                        if (ContentResolver.SCHEME_CONTENT.equals(src.getScheme())) {
                            dst = copyContentToFile(getApplicationContext(), src, data.getType());
                        } else if (ContentResolver.SCHEME_FILE.equals(src.getScheme())) {
                            final String sourcePath = src.getPath();
                            if (sourcePath != null) {
                                dst = new File(sourcePath);
                                if (!dst.exists()) {
                                    // The decoded path does not always exist on disk, so the
                                    // still-encoded path is tried as a second guess.
                                    dst = new File(src.getEncodedPath());
                                }
                            }
                        }
                    }
                }

                if (dst != null) {
                    /* Accept the file only if its extension is a known keepass extension. */
                    databasePath = dst.getAbsolutePath();
                    // The extension is whatever follows the last dot in the whole path. Example:
                    // "/x/safe.kdbx" gives "kdbx", while "/a.b/file" gives "b/file" and is
                    // rejected.
                    int lastDotIndex = databasePath.lastIndexOf('.');
                    String fileExtension = "";
                    if (lastDotIndex >= 0) {
                        fileExtension = databasePath.substring(lastDotIndex + 1, databasePath.length());
                        if (FileExtensions.SUPPORTED.contains(fileExtension)) {
                            /* Normal case. */
                            // if no password safe is associated yet, store the file in preferences.
                            String passwordSafePath = SmSecPreferences.getInstance(null).getString(
                                    SmSecPreferences.Preferences.PREF_PASSWORDSAFE_FILE);
                            // An import never replaces an already assigned password safe; it only
                            // reports that one exists.
                            if (passwordSafePath.isEmpty()) {
                                SmSecPreferences.getInstance(null).setString(
                                        SmSecPreferences.Preferences.PREF_PASSWORDSAFE_FILE,
                                        databasePath);
                                errorLine = getString(R.string.password_safe_assigned, dst.getName());

                                // Intent for the keepass editor, handed back to the caller
                                Intent results = KeePassIntents.createIntent(getApplicationContext(),
                                        KeepassCreateActivity.class, databasePath,
                                        "smsec");
                                results.setData(Uri.fromFile(dst));
                                // keep the started activity out of the recent apps list
                                results.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                                // give the caller the file path
                                results.putExtra("filePath", databasePath);
                                results.putExtra("request_code", requestCode);

                                // Only this branch sets a result for an import; every other import
                                // outcome finishes with the default RESULT_CANCELED.
                                setResult(resultCode, results);
                            } else {
                                errorLine = (String) getText(R.string.password_safe_already_assigned);
                            }
                        } else {
                            /* Unknown extension: reject the file. */
                            databasePath = "";
                            errorLine = (String) getText(R.string.error_header_not_readable);
                        }
                    } else {
                        /* No file extension: reject the file. */
                        databasePath = "";
                        errorLine = (String) getText(R.string.error_header_not_readable);
                    }
                } else if (data != null) {
                    // A result with data but no usable file shows an error. A result with no data
                    // finishes silently.
                    errorLine = (String) getText(R.string.password_safe_assign_error);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Cancelling the picker keeps this screen open so the user can choose again.
                return;
            }
            // The toast carries both the success message and the error messages.
            if (!errorLine.isEmpty()) {
                Toast.makeText(this, errorLine, Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 23155) {
            // activity returned from database creation
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Unlike an import, a created database overwrites any existing password-safe
                // preference.
                String passwordSafePath = data.getStringExtra("filePath");
                // store the database path in our preferences
                if (passwordSafePath != null && !passwordSafePath.isEmpty()) {
                    databasePath = passwordSafePath;
                    SmSecPreferences.getInstance(this).setString(SmSecPreferences.Preferences.PREF_PASSWORDSAFE_FILE,
                            passwordSafePath);
                }

                // Tags the returned data with this request code so the caller can tell creation
                // from import.
                data.putExtra("request_code", requestCode);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                return;
            }

            // Forwards the creation screen's result code and data unchanged, apart from the extra
            // added above.
            setResult(resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            // Unknown request codes are passed to the superclass and reported to the caller as
            // cancelled.
            setResult(Activity.RESULT_CANCELED, null);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_keepass);
        if (getIntent() != null) {
            databasePath = getIntent().getStringExtra("path");
        } else {
            databasePath = null;
        }
        if (databasePath == null || databasePath.isEmpty()) {
            // finish() does not end onCreate; the rest of the setup still runs before the activity
            // closes.
            finish();
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.smsec_app_name);
        }

        ((Button) findViewById(R.id.b_import)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewParam) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Exclude this app from the picker; the extra needs api 23
                    intent.putExtra("android.provider.extra.EXCLUDE_SELF", true);
                }
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(intent, 23149);
            }
        });

        // Final snapshot of the path, needed for the anonymous listener and fixed at its onCreate
        // value.
        final String filePath = databasePath;
        ((Button) findViewById(R.id.b_new_file)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewParam) {
                Intent intent = new Intent(NewKeyFileActivity.this, KeepassCreateActivity.class);
                // The target path goes both as the intent data and as the "path" extra.
                intent.setData(Uri.fromFile(new File(filePath)));
                intent.putExtra("application_identifier", "smsec");
                intent.putExtra("path", filePath);
                // Answered in onActivityResult under request code 23155.
                startActivityForResult(intent, 23155);
            }
        });

        TextView descriptionTitle = ((TextView) findViewById(R.id.title));
        descriptionTitle.setText(R.string.title_without_dalvavio);

        TextView descriptionSubtitle = ((TextView) findViewById(R.id.subtitle));
        descriptionSubtitle.setText(R.string.new_file_description);
        descriptionSubtitle.setVisibility(View.VISIBLE);

        ImageView appIcon = ((ImageView) findViewById(R.id.app_icon));
        appIcon.setImageResource(R.drawable.db_keepass);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.keepass_new_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The action-bar up arrow acts like the back button.
            onBackPressed();
        } else if (item.getItemId() == R.id.webhelp) {
            showHelp();
        }
        // The superclass is called for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * calls the context sensitive online help.
     */
    protected void showHelp() {
        // Opens the help page for the "password" topic.
        HelpDisplay.show(this, "password");
    }
}
