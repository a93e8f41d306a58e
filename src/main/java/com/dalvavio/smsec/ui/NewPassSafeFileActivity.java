/*
 * Lets the user import an existing password safe database or create a new one. onCreate needs a
 * non-empty "path" extra and finishes otherwise; it offers an import button that opens the system
 * content picker (request 23149) and a new-file button that starts SMSecKeepassCreateActivity for
 * that path (request 23155). onActivityResult handles both. An imported content URI is copied into
 * the internal database directory by copyUriToFile, while a file URI is used in place. A .kdbx
 * file is stored in the preference only when none is set yet, and a create intent is then passed
 * back as this activity's result. A filePath returned by the create screen overwrites the
 * preference. The screen stays open after a cancelled result and finishes after any other result.
 */
package com.dalvavio.smsec.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvavio.keepasseditor.KeepassIntents;
import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.ui.ActivityUiKt;
import com.dalvavio.smsec.navigation.PassSafeTrampolinActivity;

import app.keepass.support.FileUtils;
import app.ui3.HelpLauncher;
import logging.TraceLog;
import helper.ActivityHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class NewPassSafeFileActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Starts as the "path" extra; after an import it becomes the chosen file's absolute path, or
     * empty when that file has no .kdbx extension.
     */
    private String filePath=null;

    /**
     * Copies the content into the internal database directory. The name comes from DISPLAY_NAME,
     * else TITLE, else "_unknown_file_", and the last two get an extension guessed from mimeType.
     * Returns null when no stream or directory is available. After a logged IOException it returns
     * null and removes a partly written file. After a logged SecurityException it still returns
     * file, which is null if the error came before the file was created.
     */
    static File copyUriToFile(Context context, Uri urlValue, String mimeType) {

        // Holds the target file name; the sentinel value also marks that no display name was
        // found, which switches on the extension guessing below.
        String scheme = "_unknown_file_";
        String title = null;

        ContentResolver cr = context.getContentResolver();

        Cursor openableCursor = null;
        try {
            openableCursor = cr.query(urlValue, null, null, null, null);
            if (openableCursor != null) {
                // Only the first row is read; an empty cursor makes the read below throw, and the
                // catch then falls back to the default name.
                openableCursor.moveToFirst();

                int columnIndex = openableCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (columnIndex >= 0) {
                    String fileName =  openableCursor.getString(columnIndex);
                    if (fileName != null)
                        scheme = fileName;
                }
                columnIndex = openableCursor.getColumnIndex(MediaStore.MediaColumns.TITLE);
                if (columnIndex >= 0)
                    title = openableCursor.getString(columnIndex);
            }
        }
        catch (Exception e) {
            // ignore , use default filename
            scheme = "_unknown_file_";
            // Any failure during the query, even after a partial read, discards both values, so
            // the name is always guessed from the sentinel and the MIME type.
            title = null;
        }
        finally {
            if (openableCursor != null)
                openableCursor.close();
        }
        // Example: no display name, TITLE "Vault" and mimeType "application/x-keepass" give
        // "Vault.kdbx"; no title and "image/png" give "_unknown_file_.png".
        if (scheme.equals("_unknown_file_")) {
            String extension = "";

            if ( mimeType != null ) {
                // These are substring tests applied in order, so the first match wins: a type
                // containing "pdf" gets .pdf before the image test runs, and a type that matches
                // nothing gets no extension.
                if (mimeType.contains("pdf"))
                    extension = ".pdf";

                else if (mimeType.contains("image")) {
                    if (mimeType.contains("jpeg") || mimeType.contains("jpg"))
                        extension = ".jpg";
                    else if (mimeType.contains("png"))
                        extension = ".png";
                    else if (mimeType.contains("bmp"))
                        extension = ".bmp";
                    else if (mimeType.contains("gif"))
                        extension = ".gif";
                } else if (mimeType.contains("keepass"))
                    extension = ".kdbx";

                else if (mimeType.contains("text")){
                    // "text/x-log" gives .log; every other text type gives .txt, because this
                    // branch is only entered when the type contains "text".
                    if (mimeType.contains("log"))
                        extension = ".log";
                    else if (mimeType.contains("text") || mimeType.contains("txt"))
                        extension = ".txt";
                }
            }
            if (title != null)
                scheme = title+extension;
            else
                scheme += extension;
        }
        // replace path separators so the name stays a single file name
        final String fileName = scheme.replace('/', '_');
        File file = null;
        InputStream input = null;
        FileOutputStream output = null;
        // 16 KiB copy buffer.
        byte[] buffer = new byte[16384];
        try {
            input = cr.openInputStream(urlValue);
            // The return passes through the finally block, so nothing stays open.
            if (input == null) {
                TraceLog.logErrorWithTag("NewPassSafeFileActivity", "Failed to read data from content provider.");
                return null;
            }
            File dbDir = PassSafeTrampolinActivity.getInternalDatabaseDir(context);

            // The input stream already opened is closed by the finally block on this return.
            if (dbDir == null)
                return null;

            // A file with the same name already in the directory is truncated and overwritten by
            // FileOutputStream.
            file = new File(dbDir.getAbsolutePath(), fileName );
            output = new FileOutputStream(file);

            int count = 0;
            // Copies until read returns -1; a zero-length read writes nothing and the loop simply
            // reads again.
            do {
                count = input.read(buffer, 0, buffer.length);
                if (count > 0) {
                    output.write(buffer, 0, count);
                }
            } while (count > -1);

            // Closing here lets a close failure reach the IOException handler, which deletes the
            // file; the closes in the finally block swallow their errors.
            input.close();
            output.close();

        } catch (IOException e) {
            TraceLog.logErrorWithTag("NewPassSafeFileActivity", "Error writing file.");
            // A non-null output means the file was created, so file is non-null here and the
            // partly written file can be deleted before file is cleared.
            if (output != null)
                file.delete();
            file = null;
        }
        catch (SecurityException e) {
            TraceLog.logErrorWithTag("NewPassSafeFileActivity", "Access to passed file denied.");
        }
        finally {
            try { if (input != null) input.close(); } catch (IOException ignored) { }
            try { if (output != null) output.close(); } catch (IOException ignored) { }
        }

        return file;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the import picker started from the import button.
        if (requestCode == 23149) {
            String errorMessage = "";
            File copiedDbFile = null;

            //Verify intent is successful
            if (resultCode == Activity.RESULT_OK) {
                if ( data != null ) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        // Content URIs are copied into internal storage; file URIs are used in
                        // place without copying; any other scheme leaves copiedDbFile null and
                        // leads to the assign-error toast.
                        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                            copiedDbFile = copyUriToFile(getApplicationContext(),uri, data.getType());
                        } else if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                            String path = uri.getPath();
                            if (path != null) {
                                copiedDbFile = new File(path);
                                if (!copiedDbFile.exists()) {
                                    // Falls back to the still-encoded path when the decoded one
                                    // does not exist; this second File is not checked for
                                    // existence.
                                    copiedDbFile = new File(uri.getEncodedPath());
                                }
                            }
                        }
                    }
                    if (copiedDbFile != null) {
                        // has file a ".kdbx" extension?
                        filePath = copiedDbFile.getAbsolutePath();
                        // The text after the last dot must be exactly lowercase "kdbx", so
                        // "vault.KDBX" or a name without a dot is rejected.
                        int pos = filePath.lastIndexOf('.');
                        if ( pos >= 0 && "kdbx".equals(filePath.substring(pos+1)) ) {
                            // Assigns the file only when no password safe is stored yet; otherwise
                            // the user gets the already-assigned message and no result intent is
                            // set.
                            if (SmSecPreferences.getInstance(this).getString(SmSecPreferences.Preferences.PREF_PASSWORDSAFE_FILE).isEmpty()) {
                                SmSecPreferences.getInstance(this).putString(SmSecPreferences.Preferences.PREF_PASSWORDSAFE_FILE, filePath);
                                errorMessage = getString(R.string.password_safe_assigned, copiedDbFile.getName());

                                // The result carries the path both as data URI and as the
                                // "filePath" extra, plus request code 23149, so the caller can
                                // tell which flow produced it; the result code stays RESULT_OK.
                                Intent createIntent = KeepassIntents.createKeepassCreateIntent(getApplicationContext(),SMSecKeepassCreateActivity.class,filePath);
                                createIntent.setData(Uri.fromFile(copiedDbFile));
                                createIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                createIntent.putExtra("filePath", filePath);
                                createIntent.putExtra("request_code", 23149);
                                setResult(resultCode, createIntent);
                            }
                            else {
                                // No setResult here, so the caller receives the default cancelled
                                // result when the activity finishes.
                                errorMessage = (String) getText(R.string.password_safe_already_assigned);
                            }
                        } else {
                            errorMessage = (String) getText(R.string.error_header_not_readable);
                            // Cleared so a rejected file does not remain the current path.
                            filePath = "";
                        }
                    } else {
                        errorMessage = (String) getText(R.string.password_safe_assign_error);
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Returning skips finish, so the screen stays open for another try; result codes
                // other than OK and cancelled fall through to finish.
                return;
            }
            // errorMessage also holds the success text, so both outcomes end in a long toast.
            if (!errorMessage.isEmpty()) {
                Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
            }
        }
        else if (requestCode == 23155) {
            // Result of the create screen started from the new-file button.
            if (resultCode == Activity.RESULT_OK && data != null) {
               String newFilePath = data.getStringExtra("filePath");
               // A missing or empty "filePath" leaves both filePath and the stored preference
               // unchanged.
               if ( newFilePath != null && !newFilePath.isEmpty())  {
                   filePath = newFilePath;
                   SmSecPreferences.getInstance(this).putString(SmSecPreferences.Preferences.PREF_PASSWORDSAFE_FILE, filePath);
               }
                // The create screen's data is tagged with request code 23155 and forwarded
                // unchanged as this activity's result; for a non-OK, non-cancelled code, data is
                // forwarded as received, possibly null.
                data.putExtra("request_code", 23155);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                return;
            }
            setResult(resultCode, data);
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
            // Unknown request codes end with a cancelled result.
            setResult(RESULT_CANCELED, null);
        }
        // Every path that reaches here closes the screen, after the result has been set.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.prepare(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_keepass);

        ActivityUiKt.setupToolbarForPackage(this, true);
        ActivityUiKt.setWindowInsetsListener(this, findViewById(R.id.network_security_content));

        // Without a non-empty "path" extra there is no target for a new file, so the screen closes
        // before any view is wired up.
        filePath = getIntent() != null ? getIntent().getStringExtra("path") : null;
        if ( filePath == null || filePath.isEmpty()) {
            finish();
            return;
        }
        FileUtils.preventScreenshots(getWindow());

        Button b = findViewById(R.id.b_import);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Any MIME type can be picked; files without the .kdbx extension are rejected only
                // after they are copied.
                intent.setType("*/*"); // support all files
                startActivityForResult(intent, 23149);
            }
        });
        // Captured at creation time, so the new-file button keeps using the original path even
        // after filePath changes.
        final String currentPath = filePath;
        b = findViewById(R.id.b_new_file);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent createIntent = new Intent(NewPassSafeFileActivity.this, SMSecKeepassCreateActivity.class);
                // The path is passed both as a file URI and as the "path" extra.
                createIntent.setData(Uri.fromFile(new File(currentPath)));
                createIntent.putExtra("path", currentPath);
                createIntent.setAction(Intent.ACTION_MAIN);
                startActivityForResult(createIntent, 23155);
            }
        });
        TextView tv = findViewById(R.id.title);
        tv.setText(R.string.title_without_dalvavio);
        tv = findViewById(R.id.subtitle);
        tv.setText(R.string.new_file_description);
        tv.setVisibility(View.VISIBLE);
        ((ImageView)findViewById(R.id.app_icon)).setImageResource(R.drawable.db_keepass);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.help_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Both handled items still fall through to super, whose return value is returned.
            onBackPressed();
        } else if (item.getItemId() == R.id.menu_webhelp) {
            showHelp();
        }
        return super.onOptionsItemSelected(item);
    }

    protected void showHelp() {
        // Opens the help topic "password".
        HelpLauncher.startHelp(this, "password");
    }

}
