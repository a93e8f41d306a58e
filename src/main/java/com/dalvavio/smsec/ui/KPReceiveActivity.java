/*
 * Imports a password-safe file that another app sends or opens here, then shows a toast with the
 * outcome and finishes at once. A file is accepted only if its extension is in
 * PasswordSafeFileTypes.EXTENSIONS and its size fits MAX_SIZE. Content URIs are copied to a local
 * file, while file URIs are used in place unless they resolve inside this app's data directory.
 * The file's absolute path is stored in the password-safe preference only when none is stored yet.
 * updateEnabledState exposes this activity only while that preference is empty.
 */
package com.dalvavio.smsec.ui;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FilenameUtils;

import passwordsafe.PasswordSafeFileTypes;

public class KPReceiveActivity extends AppCompatActivity
{

    // Largest file accepted for import, in bytes
    private static final long MAX_SIZE = 83L * 1024 * 1024;

    /**
     * Takes the extension from the provider's display name, because a content URI need not end in
     * a file name. A file URI takes the extension from its path. Returns an empty string when
     * there is no name column or no row.
     */
    private String getFileExtension(Uri fileUri, Context ctx) 
    {
        if (ContentResolver.SCHEME_FILE.equals(fileUri.getScheme())) {
            String filePath = fileUri.getPath();
            return filePath != null ? FilenameUtils.getExtension(filePath) : "";
        }
        try(Cursor cursor = ctx.getContentResolver().query(fileUri, null, null, null, null)) {
            if (cursor != null) {                
                int displayNameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (displayNameIndex >= 0 && cursor.moveToFirst()) {
                    String displayName = cursor.getString(displayNameIndex);
                    return FilenameUtils.getExtension(displayName); 
                }
            }
        }
        return "";
    }
    /**
     * Trusts the descriptor length when the provider reports one. Otherwise it streams at most
     * maxB + 1 bytes, which is enough to prove a file is too big without reading all of it. For
     * example, with maxB at 87,031,808, a 100 MiB stream of unknown length stops just past
     * 87,031,809 bytes and returns false. Any IOException rejects the file.
     */
    private boolean isSizeWithinLimit(Context context, long maxB, Uri fileUri) {
        try {
            AssetFileDescriptor descriptor = context.getContentResolver().openAssetFileDescriptor(fileUri, "r");
            long size = descriptor.getLength();
            descriptor.close();
            if (size == AssetFileDescriptor.UNKNOWN_LENGTH) {
                size = countBytes(context, fileUri, maxB + 1);
            }
            // A negative size here comes from countBytes finding no stream, and it is rejected.
            return size >= 0 && size <= maxB;
            
        } catch (IOException ignored) {
            return false;
        }
    }

    /**
     * Reads in 8 KiB chunks until the total reaches limit or the stream ends. The result can pass
     * limit by up to 8191 bytes, which is fine because callers only compare it with a smaller
     * bound. Returns -1 when the resolver yields no stream.
     */
    private static long countBytes(Context context, Uri fileUri, long limit) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(fileUri)) {
            if (in == null) {
                return -1;
            }
            byte[] buf = new byte[8192];
            long total = 0;
            int n;
            while (total < limit && (n = in.read(buf)) != -1) {
                total += n;
            }
            return total;
        }
    }

    /**
     * Compares canonical paths, so symlinks or ".." segments cannot hide a file that really lies
     * inside the data directory. The separator suffix keeps a sibling such as "dir/app2" from
     * matching "dir/app". A path that cannot be resolved counts as inside, so the caller refuses
     * it.
     */
    private boolean isOutsideAppDataDir(File file) {
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String path = file.getCanonicalPath();
            return !(path.equals(dataDir) || path.startsWith(dataDir + File.separator));
        } catch (IOException ignored) {
            return false;
        }
    }

    public static void updateEnabledState(Context context) {
        String fileL = SmSecPreferences.getInstance(context).getString(SmSecPreferences.Preferences.PREF_PASSWORDSAFE_FILE);
        // A null or empty stored path means nothing has been imported yet, so the activity is
        // offered to other apps.
        boolean enabled = fileL == null || fileL.isEmpty();
        setActivityEnabled(context, enabled);
    }

    /**
     * DONT_KILL_APP keeps the running process alive while the component's state changes.
     */
    public static void setActivityEnabled(Context context, boolean shouldBeEnabled) {
        if (shouldBeEnabled) {
            context.getPackageManager().setComponentEnabledSetting(
                    new ComponentName(context, KPReceiveActivity.class),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP
            );
        } else {
            context.getPackageManager().setComponentEnabledSetting(
                    new ComponentName(context, KPReceiveActivity.class),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP
            );
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if ( intent != null ) {
            File kpfile = null;

            String message = "";
            // A VIEW intent carries the URI in its data, while a SEND intent usually carries it in
            // EXTRA_STREAM, so data is checked first and the extra second.
            if (Intent.ACTION_SEND.equals(intent.getAction()) || Intent.ACTION_VIEW.equals(intent.getAction())) {
                Uri uri = intent.getData();
                if (uri == null) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        uri = (Uri) bundle.get(Intent.EXTRA_STREAM);
                    }
                }

                // The checks short-circuit in order, so the size is read only for a non-null URI
                // with a listed extension. The extension is compared exactly as returned, without
                // changing its case.
                if (uri != null && PasswordSafeFileTypes.EXTENSIONS.contains(getFileExtension(uri, getApplicationContext())) && isSizeWithinLimit(getApplicationContext(), MAX_SIZE, uri)) {
                    // If the copy returns null, or the scheme is neither content nor file, kpfile
                    // stays null and message stays empty, so the activity closes without a toast.
                    if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                        kpfile = NewPassSafeFileActivity.copyUriToFile(getApplicationContext(), uri, intent.getType());
                    } else if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                        String path = uri.getPath();
                        if(path != null) {
                            kpfile = new File(path);
                            // The decoded path may name no file, for example when the name held
                            // escaped characters, so the raw encoded form is tried next.
                            if (!kpfile.exists()) {
                                // fall back to the encoded path
                                String p = uri.getEncodedPath();
                                kpfile = new File(p);
                            }
                            // Files inside this app's own data directory are refused with the same
                            // message as an unsupported type.
                            if (!isOutsideAppDataDir(kpfile)) {
                                kpfile = null;
                                message = (String) getText(R.string.passwordsafe_importfile_error_wrong_filetype);
                            }
                        }
                    }

                    if (kpfile != null) {
                        String fname = kpfile.getAbsolutePath();
                        int i = fname.lastIndexOf('.');

                        SmSecPreferences smsecprefs = SmSecPreferences.getInstance(this);
                        // Only the first import is stored; an existing path is kept and the user
                        // is told a file is already imported.
                        if (smsecprefs.getString(SmSecPreferences.Preferences.PREF_PASSWORDSAFE_FILE).isEmpty()) {
                            smsecprefs.putString(SmSecPreferences.Preferences.PREF_PASSWORDSAFE_FILE, fname);
                            message = getString(R.string.passwordsafe_importfile_success, kpfile.getName());
                        }
                        else {
                            message = (String) getText(R.string.passwordsafe_importfile_error_already_imported);

                        }

                    }
                }  else {
                    // no file, unsupported file type or file too large
                    message = (String) getText(R.string.passwordsafe_importfile_error_wrong_filetype);

                }
            }
            // An empty message means nothing to report, as on an unrelated action or a failed
            // copy.
            if (!message.isEmpty()) {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }

        }
        // Finishes in every case, including a null intent, because the activity has no screen of
        // its own.
        finish();
    }

}
